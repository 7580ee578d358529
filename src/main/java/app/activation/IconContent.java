package app.activation;

/**
 * Re-invokes AboutContent with the captured values.
 */
public final class IconContent implements R5.e {
    public final d0.q_2 $modifier;
    public final float $iconSize;
    public final boolean $isEnabled;
    public final long $tint;
    public final long $iconElevation;
    public final R5.a_2 $onClick;
    public final boolean $isSelected;
    public final int $$changed2;

    /**
     * tint and iconElevation are both long, so swapping them compiles unnoticed.
     */
    public IconContent(d0.q_2 modifier,
                       float iconSize,
                       boolean isEnabled,
                       long tint,
                       long iconElevation,
                       R5.a_2 onClick,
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
        R.o_2 $composer = (R.o_2) arg0;
        // The lowest bit of the stored flag word is forced on.
        int $changed2 = R.d_2.Z(this.$$changed2 | 1);
        ActivationComponents.AboutContent($modifier, $iconSize, $isEnabled, $tint, $iconElevation, $onClick, $isSelected, $composer, $changed2);
        return E5.p_2.a;
    }
}
