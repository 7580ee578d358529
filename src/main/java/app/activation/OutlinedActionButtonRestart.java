/*
 * Replays ActivationComponents.OutlinedActionButton with all twelve arguments of one call and its
 * three flag words, using the composer passed to invoke. The click handler is only stored and
 * passed along here; this class never calls it. The second invoke argument is ignored.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OutlinedActionButtonRestart implements Function2 {
    public final Modifier $modifier;
    public final String $label;
    public final ImageVector $icon;
    public final float $borderWidth;
    public final boolean $isEnabled;
    public final Color $style;
    public final Color $hoverStyle;
    public final Color $pressedStyle;
    public final boolean $outlined;
    public final boolean $fullWidth;
    public final Function0 $onClick;
    public final boolean $visible;
    public final int $$changed2;
    public final int $$changed3;
    public final int $$changed4;

    /**
     * The second parameter, named str, is stored as $label and passed as the button's second
     * argument. The three Color parameters are object references, unlike the raw long colors of
     * InfoCardRestart.
     */
    public OutlinedActionButtonRestart(Modifier modifier,
                        String str,
                        ImageVector icon,
                        float borderWidth,
                        boolean isEnabled,
                        Color style,
                        Color hoverStyle,
                        Color pressedStyle,
                        boolean outlined,
                        boolean fullWidth,
                        Function0 onClick,
                        boolean visible,
                        int changed2,
                        int changed3,
                        int changed4) {
        this.$modifier = modifier;
        this.$label = str;
        this.$icon = icon;
        this.$borderWidth = borderWidth;
        this.$isEnabled = isEnabled;
        this.$style = style;
        this.$hoverStyle = hoverStyle;
        this.$pressedStyle = pressedStyle;
        this.$outlined = outlined;
        this.$fullWidth = fullWidth;
        this.$onClick = onClick;
        this.$visible = visible;
        this.$$changed2 = changed2;
        this.$$changed3 = changed3;
        this.$$changed4 = changed4;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        // Only the first flag word gets bit 0, which forces the replayed call to recompose. The
        // second goes through updateChangedFlags without it. The third, $$changed4, is passed
        // through exactly as captured.
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2 | 1);
        int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed3);
        ActivationComponents.OutlinedActionButton($modifier, $label, $icon, $borderWidth, $isEnabled, $style, $hoverStyle, $pressedStyle, $outlined, $fullWidth, $onClick, $visible, $composer, $changed2, $changed3, $$changed4);
        return Unit.INSTANCE;
    }
}
