package app.activation;

/**
 * Re-invokes InfoCard with the captured values.
 */
public final class MessageContent implements R5.e {
    public final d0.q_2 $modifier;
    public final String $title;
    public final String $message;
    public final long $titleColor;
    public final String $actionLabel;
    public final boolean $showAction;
    public final long $messageColor;
    public final long $borderColor;
    public final int $$changed2;

    /**
     * The three strings and the three colour longs each share a type. Keep the order identical
     * here and in invoke.
     */
    public MessageContent(d0.q_2 modifier,
                          String title,
                          String message,
                          long titleColor,
                          String actionLabel,
                          boolean showAction,
                          long messageColor,
                          long borderColor,
                          int changed2) {
        this.$modifier = modifier;
        this.$title = title;
        this.$message = message;
        this.$titleColor = titleColor;
        this.$actionLabel = actionLabel;
        this.$showAction = showAction;
        this.$messageColor = messageColor;
        this.$borderColor = borderColor;
        this.$$changed2 = changed2;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        R.o_2 $composer = (R.o_2) arg0;
        // The lowest bit of the stored flag word is forced on.
        int $changed2 = R.d_2.Z(this.$$changed2 | 1);
        ActivationComponents.InfoCard($modifier, $title, $message, $titleColor, $actionLabel, $showAction, $messageColor, $borderColor, $composer, $changed2);
        return E5.p_2.a;
    }
}
