package app.iptv.ui;

public final class StringCallbackAction implements R5.a_2 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final R5.c_2 $callback;
    public final String $text;

    /**
     * The parameter order is variant, then text, then callback. Both variants pass the text
     * unchanged to the callback.
     */
    public StringCallbackAction(int variant, String str, R5.c_2 callback) {
        this.variant = variant;
        this.$callback = callback;
        this.$text = str;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.$callback.invoke(this.$text);
                return E5.p_2.a;
            default:
                this.$callback.invoke(this.$text);
                return E5.p_2.a;
        }
    }
}
