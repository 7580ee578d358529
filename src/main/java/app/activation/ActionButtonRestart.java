/*
 * Keeps the arguments of one ActionButton call, including its two int words, so that invoke can
 * compose it again with the same values. The first invoke argument is cast to Composer and the
 * second is ignored.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes ActionButton with the captured values.
 */
public final class ActionButtonRestart implements Function2 {
    public final Modifier $modifier;
    public final String $text;
    public final float $alpha;
    public final boolean $enabled;
    public final long $containerColor;
    public final long $contentColor;
    public final boolean $isPrimary;
    public final boolean $filled;
    public final Function0 $onClick;
    public final boolean $fullWidth;
    /**
     * These two int words from the original call are held apart from the visible arguments and are
     * passed last, after the Composer.
     */
    public final int $$changed;
    public final int $$default;

    /**
     * containerColor and contentColor are adjacent longs, and four booleans sit close by, so
     * swapping them still compiles.
     */
    public ActionButtonRestart(Modifier modifier,
                        String str,
                        float alpha,
                        boolean enabled,
                        long containerColor,
                        long contentColor,
                        boolean isPrimary,
                        boolean filled,
                        Function0 onClick,
                        boolean fullWidth,
                        int changed,
                        int defaults) {
        this.$modifier = modifier;
        // The constructor parameter str is stored as $text, and invoke forwards it under that
        // name.
        this.$text = str;
        this.$alpha = alpha;
        this.$enabled = enabled;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$isPrimary = isPrimary;
        this.$filled = filled;
        this.$onClick = onClick;
        this.$fullWidth = fullWidth;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // If the first argument is not a Composer, this cast throws ClassCastException.
        Composer $composer = (Composer) arg0;
        // Only the changed word gets its low bit set. The defaults word is passed exactly as
        // stored.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The ten stored values go out in constructor order, followed by the Composer and the two
        // int words.
        ActivationComponents.ActionButton($modifier, $text, $alpha, $enabled, $containerColor, $contentColor, $isPrimary, $filled, $onClick, $fullWidth, $composer, $changed, $$default);
        return Unit.INSTANCE;
    }
}
