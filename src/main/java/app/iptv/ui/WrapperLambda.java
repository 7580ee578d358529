package app.iptv.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposition callback for the section header.
public final class WrapperLambda implements Function2 {
    public final String text;
    public final d0.q_2 config;
    public final Function2 action;
    public final boolean flag;
    public final int changedBits;
    public final int changedBits2;

    /**
     * The text, config, action and flag are only forwarded to SectionHeader.
     */
    public WrapperLambda(String text, d0.q_2 config, Function2 action, boolean flag, int changedBits, int changedBits2) {
        this.text = text;
        this.config = config;
        this.action = action;
        this.flag = flag;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        // Lowest bit of the first mask forced on. changedBits2 is passed through unchanged.
        int flags = R.d_2.Z(this.changedBits | 1);
        ChannelComponents.SectionHeader(this.text, this.config, this.action, this.flag, composer, flags, this.changedBits2);
        return Unit.INSTANCE;
    }
}
