/*
 * Calls SeriesCard with the stored title, subtitle, enabled flag and click action, plus the
 * Composer passed as the first argument.
 */
package app.iptv.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HeaderComposable implements Function2 {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;

    public HeaderComposable(String str, String str2, boolean z, Function0 zeroArgAction, int i) {
        this.title = str;
        this.subtitle = str2;
        this.enabled = z;
        this.onClick = zeroArgAction;
        this.changedFlags = i;
    }

    /**
     * The second argument is unboxed only as a type check and throws ClassCastException if it is
     * not an Integer. SeriesCard receives flags derived from the stored value instead.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 is forced on before updateChangedFlags, so flags 2 become 3.
        int i = this.changedFlags | 1;
        ChannelComponentsKt.SeriesCard(this.title, this.subtitle, this.enabled, this.onClick, (androidx.compose.runtime.Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i));
        return Unit.INSTANCE;
    }
}
