/*
 * Captures the arguments of one SetupCodeCard call and replays them. invoke treats its first
 * argument as the Composer, ignores the second, and calls ActivationComponents.SetupCodeCard with
 * the stored values and the stored flag word after updateChangedFlags, then returns Unit.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes SetupCodeCard with the captured values.
 */
public final class SetupCodeCardRestart implements Function2 {
    /**
     * All fields are final, so every replay passes the same captured values.
     */
    public final Modifier $modifier;
    public final String $code;
    public final float $elevation;
    public final boolean $enabled;
    public final long $iconColor;
    public final long $iconElevation;
    public final Function0 $onCopyCode;
    public final boolean $copyEnabled;
    public final int $$changed2;

    /**
     * iconElevation comes before iconColor here, the reverse of the field order. Both are long, so
     * swapping them compiles silently.
     */
    public SetupCodeCardRestart(Modifier modifier,
                         String str,
                         float elevation,
                         boolean enabled,
                         long iconElevation,
                         long iconColor,
                         Function0 onCopyCode,
                         boolean copyEnabled,
                         int changed2) {
        this.$modifier = modifier;
        this.$code = str;
        this.$elevation = elevation;
        this.$enabled = enabled;
        this.$iconElevation = iconElevation;
        this.$iconColor = iconColor;
        this.$onCopyCode = onCopyCode;
        this.$copyEnabled = copyEnabled;
        this.$$changed2 = changed2;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // The cast throws ClassCastException if the first argument is not a Composer.
        Composer $composer = (Composer) arg0;
        // The lowest bit of the stored flag word is forced on.
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2 | 1);
        // iconElevation is passed before iconColor, matching the constructor's parameter order
        // rather than the field order. The callee's parameter order must match this line.
        ActivationComponents.SetupCodeCard($modifier, $code, $elevation, $enabled, $iconElevation, $iconColor, $onCopyCode, $copyEnabled, $composer, $changed2);
        return Unit.INSTANCE;
    }
}
