package app.activation;

import java.util.List;

/**
 * Re-invokes PlaylistSection with the captured values.
 */
public final class ProgressContent implements R5.e {
    public final long $elapsed;
    public final boolean $indeterminate;
    public final R5.a_2 $onCancel;
    public final float $progress;
    public final boolean $showCount;
    public final boolean $showPercent;
    public final List $stages;
    public final long $total;
    public final d0.q_2 $modifier;
    public final int $$changed;

    /**
     * Progress, elapsed and total are not range-checked here. The stages list is stored as given,
     * not copied.
     */
    public ProgressContent(d0.q_2 modifier,
                           float progress,
                           boolean indeterminate,
                           long elapsed,
                           long total,
                           R5.a_2 onCancel,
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
        R.o_2 $composer = (R.o_2) arg0;
        // The low bit is forced on before forwarding. Example: a stored 4 becomes 5.
        int $changed = R.d_2.Z(this.$$changed | 1);
        ActivationComponents.PlaylistSection($modifier, $progress, $indeterminate, $elapsed, $total, $onCancel, $showPercent, $showCount, $stages, $composer, $changed);
        return E5.p_2.a;
    }
}
