/*
 * Replays ActivationComponents.ChannelLogoList with the arguments captured when this callback was
 * created. The composer given as the first invoke argument is used for the call, and the second
 * argument is ignored.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ChannelLogoListRestart implements Function2 {
    public final Modifier $modifier;
    public final int $$changed;
    public final long $contentColor;
    public final ContentScale $state;
    public final List logos;
    public final boolean showBadges;

    public ChannelLogoListRestart(List logos,
                       Modifier modifier,
                       boolean showBadges,
                       ContentScale state,
                       long contentColor,
                       int changed) {
        this.logos = logos;
        this.$modifier = modifier;
        this.showBadges = showBadges;
        $state = state;
        $contentColor = contentColor;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        // Bit 0 is ORed into the stored change flags before updateChangedFlags. This makes the
        // replayed composable recompose rather than skip, which a restart of this scope needs.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ActivationComponents.ChannelLogoList(logos, $modifier, showBadges, $state, $contentColor, $composer, $changed);
        return Unit.INSTANCE;
    }
}
