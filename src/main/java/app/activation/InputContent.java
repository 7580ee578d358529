package app.activation;

/**
 * Re-invokes OutlinedActionButton with the captured values.
 */
public final class InputContent implements R5.e {
    public final d0.q_2 $modifier;
    public final String $label;
    public final q0.f_2 $icon;
    public final float $borderWidth;
    public final boolean $isEnabled;
    public final k0.v_2 $style;
    public final k0.v_2 $hoverStyle;
    public final k0.v_2 $pressedStyle;
    public final boolean $outlined;
    public final boolean $fullWidth;
    public final R5.a_2 $onClick;
    public final boolean $visible;
    public final int $$changed2;
    public final int $$changed3;
    public final int $$changed4;

    /**
     * style, hoverStyle and pressedStyle have the same type, and several booleans sit next to each
     * other. Keep the order identical here and in invoke.
     */
    public InputContent(d0.q_2 modifier,
                        String str,
                        q0.f_2 icon,
                        float borderWidth,
                        boolean isEnabled,
                        k0.v_2 style,
                        k0.v_2 hoverStyle,
                        k0.v_2 pressedStyle,
                        boolean outlined,
                        boolean fullWidth,
                        R5.a_2 onClick,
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
        R.o_2 $composer = (R.o_2) arg0;
        // The three flag words are handled differently. The first has its low bit forced on, the
        // second only passes through Z, and the third is forwarded untouched.
        int $changed2 = R.d_2.Z(this.$$changed2 | 1);
        int $changed3 = R.d_2.Z(this.$$changed3);
        ActivationComponents.OutlinedActionButton($modifier, $label, $icon, $borderWidth, $isEnabled, $style, $hoverStyle, $pressedStyle, $outlined, $fullWidth, $onClick, $visible, $composer, $changed2, $changed3, $$changed4);
        return E5.p_2.a;
    }
}
