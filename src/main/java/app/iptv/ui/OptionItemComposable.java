/*
 * Calls ChannelComponents.INSTANCE.renderStatusCard with the stored title, booleans, click action
 * and Modifier, plus the Composer given as the first argument.
 */
package app.iptv.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OptionItemComposable implements Function2 {
    public final String title;
    public final boolean enabled;
    public final Function0 onClick;
    public final boolean selected;
    public final androidx.compose.ui.Modifier colors;
    public final boolean checked;
    public final int changedFlags;
    /**
     * Passed to renderStatusCard unchanged, after the updated flags.
     */
    public final int defaultFlags;

    public OptionItemComposable(String str, boolean z, Function0 zeroArgAction, boolean z2, androidx.compose.ui.Modifier colors, boolean z3, int i, int i2) {
        this.title = str;
        this.enabled = z;
        this.onClick = zeroArgAction;
        this.selected = z2;
        this.colors = colors;
        this.checked = z3;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * The second argument is only cast to Integer, which throws ClassCastException for any other
     * type. renderStatusCard receives flags derived from the stored value.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Bit 0 is forced on before updateChangedFlags, so flags 8 become 9.
        int i = this.changedFlags | 1;
        ChannelComponents.INSTANCE.renderStatusCard(this.title, this.enabled, this.onClick, this.selected, this.colors, this.checked, (androidx.compose.runtime.Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
