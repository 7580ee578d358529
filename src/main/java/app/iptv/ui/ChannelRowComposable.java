/*
 * Calls channelItemCard with ten captured arguments, the Composer given as the first argument, and
 * flags derived from the stored values.
 */
package app.iptv.ui;

import com.selsarel.player01.data.library.ChannelItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelRowComposable implements Function2 {
    public final ChannelItem channel;
    public final Function0 onClick;
    public final boolean selected;
    public final Function0 onLongClick;
    public final boolean enabled;
    public final Function0 onSecondaryClick;
    public final boolean focused;
    public final boolean highlighted;
    public final androidx.compose.ui.unit.Dp shape;
    public final androidx.compose.ui.focus.FocusRequester modifier;
    /**
     * Passed through updateChangedFlags before the call.
     */
    public final int changedFlags;
    /**
     * Passed to channelItemCard unchanged.
     */
    public final int defaultFlags;

    public ChannelRowComposable(ChannelItem channelItem, Function0 zeroArgAction, boolean z, Function0 zeroArgAction2, boolean z2, Function0 zeroArgAction3, boolean z3, boolean z4, androidx.compose.ui.unit.Dp eVar, androidx.compose.ui.focus.FocusRequester modifier, int i, int i2) {
        this.channel = channelItem;
        this.onClick = zeroArgAction;
        this.selected = z;
        this.onLongClick = zeroArgAction2;
        this.enabled = z2;
        this.onSecondaryClick = zeroArgAction3;
        this.focused = z3;
        this.highlighted = z4;
        this.shape = eVar;
        this.modifier = modifier;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * The stored flags, not the second argument, go to channelItemCard. The cast only requires
     * that argument to be an Integer and throws ClassCastException for any other type.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The lowest bit is always forced on before updateChangedFlags. For example, flags 6 become 7, and 7
        // stays 7.
        int i = this.changedFlags | 1;
        ChannelComponentsKt.channelItemCard(this.channel, this.onClick, this.selected, this.onLongClick, this.enabled, this.onSecondaryClick, this.focused, this.highlighted, this.shape, this.modifier, (androidx.compose.runtime.Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
