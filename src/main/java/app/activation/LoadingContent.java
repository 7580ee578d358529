package app.activation;

/**
 * Re-invokes TemporaryFreeAccessNotice with the captured values.
 */
public final class LoadingContent implements R5.e {
    public final float $alpha;
    public final long $contentColor;
    public final boolean $iconElevation;
    public final d0.q_2 $modifier;
    public final int $$changed;

    public LoadingContent(d0.q_2 modifier, float alpha, boolean iconElevation, long contentColor, int changed) {
        $modifier = modifier;
        $alpha = alpha;
        $iconElevation = iconElevation;
        $contentColor = contentColor;
        $$changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        R.o_2 $composer = (R.o_2) arg0;
        // The lowest bit of the stored flag word is forced on.
        int $changed = R.d_2.Z($$changed | 1);
        ActivationComponents.TemporaryFreeAccessNotice($modifier, $alpha, $iconElevation, $contentColor, $composer, $changed);
        return E5.p_2.a;
    }
}
