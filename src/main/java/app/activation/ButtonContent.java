package app.activation;

/**
 * Re-invokes SetupCodeCard with the captured values.
 */
public final class ButtonContent implements R5.e {
    public final d0.q_2 $modifier;
    public final String $code;
    public final float $elevation;
    public final boolean $enabled;
    public final long $iconColor;
    public final long $iconElevation;
    public final R5.a_2 $onCopyCode;
    public final boolean $copyEnabled;
    public final int $$changed2;

    /**
     * iconElevation comes before iconColor here, the reverse of the field order. Both are long, so
     * swapping them compiles silently.
     */
    public ButtonContent(d0.q_2 modifier,
                         String str,
                         float elevation,
                         boolean enabled,
                         long iconElevation,
                         long iconColor,
                         R5.a_2 onCopyCode,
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
        R.o_2 $composer = (R.o_2) arg0;
        // The lowest bit of the stored flag word is forced on.
        int $changed2 = R.d_2.Z(this.$$changed2 | 1);
        ActivationComponents.SetupCodeCard($modifier, $code, $elevation, $enabled, $iconElevation, $iconColor, $onCopyCode, $copyEnabled, $composer, $changed2);
        return E5.p_2.a;
    }
}
