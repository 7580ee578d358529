package app.iptv.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition entry that calls ChannelComponents.drawChannelItem again with the captured
 * arguments.
 */
public final class ChannelTileComposable implements Function2 {
    public final String label;
    public final String logoUrl;
    public final Function0 onClick;
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onAction;
    public final androidx.compose.ui.unit.Dp itemHeight;
    public final int changedFlags;
    public final int defaultFlags;

    public ChannelTileComposable(String str, String logoUrl, Function0 zeroArgAction, boolean z, boolean z2, Function0 zeroArgAction2, androidx.compose.ui.unit.Dp itemHeight, int i, int i2) {
        this.label = str;
        this.logoUrl = logoUrl;
        this.onClick = zeroArgAction;
        this.enabled = z;
        this.selected = z2;
        this.onAction = zeroArgAction2;
        this.itemHeight = itemHeight;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Bit 0 is forced on before updateChangedFlags, so flags 0 become 1. defaultFlags pass through
        // unchanged.
        int i = this.changedFlags | 1;
        ChannelComponentsKt.drawChannelItem(this.label, this.logoUrl, this.onClick, this.enabled, this.selected, this.onAction, this.itemHeight, (androidx.compose.runtime.Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
