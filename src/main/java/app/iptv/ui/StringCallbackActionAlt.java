package app.iptv.ui;

/**
 * Behaves like StringCallbackAction: every variant invokes the callback once with the captured
 * text, and nothing here checks that text for null.
 */
public final class StringCallbackActionAlt implements R5.a_2 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final R5.c_2 $callback;
    public final String $text;

    public StringCallbackActionAlt(int variant, String str, R5.c_2 callback) {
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
