/*
 * Captures the arguments of one PlaylistSection call so that the call can be replayed. The
 * constructor stores each value in a final field. invoke takes its first argument as the Composer,
 * ignores the second and calls ActivationComponents.PlaylistSection again with those same values
 * and the adjusted flag word, so every replay uses the values captured at construction.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Re-invokes PlaylistSection with the captured values.
 */
public final class PlaylistSectionRestart implements Function2 {
    /**
     * The fields are declared in a different order from the constructor. Only the argument order
     * in the constructor and in invoke matters.
     */
    public final long $elapsed;
    public final boolean $indeterminate;
    public final Function0 $onCancel;
    public final float $progress;
    public final boolean $showCount;
    public final boolean $showPercent;
    public final List $stages;
    public final long $total;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * Progress, elapsed and total are not range-checked here. The stages list is stored as given,
     * not copied.
     */
    public PlaylistSectionRestart(Modifier modifier,
                           float progress,
                           boolean indeterminate,
                           long elapsed,
                           long total,
                           Function0 onCancel,
                           boolean showPercent,
                           boolean showCount,
                           List stages,
                           int changed) {
        this.$modifier = modifier;
        this.$progress = progress;
        this.$indeterminate = indeterminate;
        this.$elapsed = elapsed;
        this.$total = total;
        this.$onCancel = onCancel;
        this.$showPercent = showPercent;
        this.$showCount = showCount;
        this.$stages = stages;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        // The low bit is forced on before forwarding. Example: a stored 4 becomes 5.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // Arguments follow PlaylistSection's parameter order. elapsed and total are both long, and
        // showPercent and showCount are both boolean, so a swapped pair would still compile.
        ActivationComponents.PlaylistSection($modifier, $progress, $indeterminate, $elapsed, $total, $onCancel, $showPercent, $showCount, $stages, $composer, $changed);
        return Unit.INSTANCE;
    }
}
