/*
 * Keeps drawChannelItem's arguments in final fields, set once by the constructor, so invoke can
 * repeat the same call later with only a Composer and an int supplied. invoke hands the fields
 * over in drawChannelItem's parameter order and puts the Composer just before the two flag ints.
 * changedFlags goes through updateChangedFlags, and defaultFlags go as stored.
 */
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
    public final boolean isTvMode;
    public final boolean longPressEnabled;
    public final Function0 onLongClick;
    public final androidx.compose.ui.unit.Dp itemHeight;
    /**
     * Stored exactly as the caller passed it. invoke ORs bit 0 into a local copy, so this field
     * never changes.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ChannelTileComposable(String label, String logoUrl, Function0 onClick, boolean isTvMode, boolean longPressEnabled, Function0 onLongClick, androidx.compose.ui.unit.Dp itemHeight, int changedFlags, int defaultFlags) {
        this.label = label;
        this.logoUrl = logoUrl;
        this.onClick = onClick;
        this.isTvMode = isTvMode;
        this.longPressEnabled = longPressEnabled;
        this.onLongClick = onLongClick;
        this.itemHeight = itemHeight;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The first argument must be a Composer and the second an Integer. A wrong type throws
     * ClassCastException, and a null second argument throws NullPointerException before
     * drawChannelItem runs.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Bit 0 is forced on before updateChangedFlags, so flags 0 become 1. defaultFlags pass through
        // unchanged.
        int i = this.changedFlags | 1;
        ChannelComponentsKt.drawChannelItem(this.label, this.logoUrl, this.onClick, this.isTvMode, this.longPressEnabled, this.onLongClick, this.itemHeight, (androidx.compose.runtime.Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i), this.defaultFlags);
        // Returns Unit.INSTANCE, as a Kotlin function type that yields Unit must.
        return Unit.INSTANCE;
    }
}
