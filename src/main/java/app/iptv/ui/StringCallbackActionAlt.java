/*
 * Same behaviour as StringCallbackAction: every variant passes the stored string to the callback
 * once and returns Unit, ignoring what the callback returns.
 */
package app.iptv.ui;

public final class StringCallbackActionAlt implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final kotlin.jvm.functions.Function1 callback;
    public final String text;

    /**
     * The argument order is variant, string, callback, matching StringCallbackAction.
     */
    public StringCallbackActionAlt(int variant, String str, kotlin.jvm.functions.Function1 callback) {
        this.variant = variant;
        this.callback = callback;
        this.text = str;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.text);
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(this.text);
                return kotlin.Unit.INSTANCE;
        }
    }
}
