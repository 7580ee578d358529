/*
 * Keeps the arguments of one AboutContent call so that it can be composed again with the same
 * values. invoke uses its first argument as the Composer, ignores the second, and passes the
 * stored values back in the original parameter order.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes AboutContent with the captured values.
 */
public final class AboutContentRestart implements Function2 {
    public final Modifier $modifier;
    public final float $iconSize;
    public final boolean $isEnabled;
    public final long $tint;
    public final long $iconElevation;
    public final Function0 $onClick;
    public final boolean $isSelected;
    /**
     * Flag word from the original call. invoke adjusts it before forwarding it.
     */
    public final int $$changed2;

    /**
     * tint and iconElevation are both long, so swapping them compiles unnoticed.
     */
    public AboutContentRestart(Modifier modifier,
                       float iconSize,
                       boolean isEnabled,
                       long tint,
                       long iconElevation,
                       Function0 onClick,
                       boolean isSelected,
                       int changed2) {
        this.$modifier = modifier;
        this.$iconSize = iconSize;
        this.$isEnabled = isEnabled;
        this.$tint = tint;
        this.$iconElevation = iconElevation;
        this.$onClick = onClick;
        this.$isSelected = isSelected;
        this.$$changed2 = changed2;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // If the first argument is not a Composer, this cast throws ClassCastException.
        Composer $composer = (Composer) arg0;
        // The lowest bit of the stored flag word is forced on.
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2 | 1);
        ActivationComponents.AboutContent($modifier, $iconSize, $isEnabled, $tint, $iconElevation, $onClick, $isSelected, $composer, $changed2);
        // The composable call yields nothing, so invoke returns Unit.
        return Unit.INSTANCE;
    }
}
