/*
 * Replays ActivationComponents.InfoCard with every argument of one call. This includes the three
 * colors, stored as raw long values. It runs the call with the composer it is given, and only the
 * first invoke argument is read.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoCardRestart implements Function2 {
    public final Modifier $modifier;
    public final String $title;
    public final String $message;
    public final long $titleColor;
    public final String $actionLabel;
    public final boolean $showAction;
    public final long $messageColor;
    public final long $borderColor;
    public final int $$changed2;

    public InfoCardRestart(Modifier modifier,
                          String title,
                          String message,
                          long titleColor,
                          String actionLabel,
                          boolean showAction,
                          long messageColor,
                          long borderColor,
                          int changed2) {
        this.$modifier = modifier;
        this.$title = title;
        this.$message = message;
        this.$titleColor = titleColor;
        this.$actionLabel = actionLabel;
        this.$showAction = showAction;
        this.$messageColor = messageColor;
        this.$borderColor = borderColor;
        this.$$changed2 = changed2;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        // Bit 0 is ORed into the stored flags before updateChangedFlags, so the replayed InfoCard
        // call recomposes instead of skipping. The title, message and action label strings are
        // passed exactly as captured.
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2 | 1);
        ActivationComponents.InfoCard($modifier, $title, $message, $titleColor, $actionLabel, $showAction, $messageColor, $borderColor, $composer, $changed2);
        return Unit.INSTANCE;
    }
}
