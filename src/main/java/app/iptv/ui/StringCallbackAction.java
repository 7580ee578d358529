/*
 * A no-argument action that hands the stored string to the stored one-argument callback and
 * returns Unit; both branches are identical, so the variant number has no effect.
 */
package app.iptv.ui;

public final class StringCallbackAction implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final kotlin.jvm.functions.Function1 callback;
    public final String text;

    public StringCallbackAction(int variant, String str, kotlin.jvm.functions.Function1 callback) {
        this.variant = variant;
        this.callback = callback;
        this.text = str;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The callback's own result is discarded, and a null text is passed through
                // unchanged.
                this.callback.invoke(this.text);
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(this.text);
                return kotlin.Unit.INSTANCE;
        }
    }
}
