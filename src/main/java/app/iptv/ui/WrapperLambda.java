/*
 * Calls sectionHeader again with the captured text, modifier, content lambda and flag, as a
 * Function2 that takes the Compose Composer and an Integer.
 */
package app.iptv.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposition callback for the section header.
public final class WrapperLambda implements Function2 {
    public final String text;
    public final androidx.compose.ui.Modifier config;
    public final Function2 action;
    public final boolean flag;
    public final int changedBits;
    public final int changedBits2;

    public WrapperLambda(String text, androidx.compose.ui.Modifier config, Function2 action, boolean flag, int changedBits, int changedBits2) {
        this.text = text;
        this.config = config;
        this.action = action;
        this.flag = flag;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // updateChangedFlags receives changedBits with bit 0 set; for example, 2 becomes 3.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        // changedBits2 is passed through unchanged as the last argument.
        ChannelComponentsKt.sectionHeader(this.text, this.config, this.action, this.flag, composer, flags, this.changedBits2);
        return Unit.INSTANCE;
    }
}
