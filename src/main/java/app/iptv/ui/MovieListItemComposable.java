/*
 * Keeps MovieListItem's eight arguments and its two flag ints in final fields, so invoke can
 * repeat the same call later with only a Composer supplied. invoke passes the fields in
 * MovieListItem's parameter order, puts the Composer before the flags, and sends changedFlags
 * through updateChangedFlags with bit 0 forced on.
 */
package app.iptv.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition entry that calls ChannelComponents.MovieListItem again with the captured arguments.
 */
public final class MovieListItemComposable implements Function2 {
    public final String title;
    public final boolean enabled;
    public final String subtitle;
    public final Function0 onAction;
    /**
     * A raw float, not a Dp, passed unchanged as MovieListItem's height argument.
     */
    public final float height;
    public final boolean isTv;
    public final Function0 onDismiss;
    public final androidx.compose.ui.focus.FocusRequester focusRequester;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The parameters map one to one, in order, onto the fields: str to title, z to enabled, str2
     * to subtitle, the two Function0 values to onAction and onDismiss, i to changedFlags and i2 to
     * defaultFlags.
     */
    public MovieListItemComposable(String str, boolean z, String str2, Function0 zeroArgAction, float height, boolean isTv, Function0 zeroArgAction2, androidx.compose.ui.focus.FocusRequester focusRequester, int i, int i2) {
        this.title = str;
        this.enabled = z;
        this.subtitle = str2;
        this.onAction = zeroArgAction;
        this.height = height;
        this.isTv = isTv;
        this.onDismiss = zeroArgAction2;
        this.focusRequester = focusRequester;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * Needs a Composer first and an Integer second. Either cast fails with ClassCastException on a
     * wrong type, and a null second argument throws NullPointerException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Bit 0 is forced on before updateChangedFlags, so flags 4 become 5. defaultFlags pass through
        // unchanged.
        int i = this.changedFlags | 1;
        ChannelComponentsKt.MovieListItem(this.title, this.enabled, this.subtitle, this.onAction, this.height, this.isTv, this.onDismiss, this.focusRequester, (androidx.compose.runtime.Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
