/*
 * Holds the arguments of one ChannelListScreen call and, when Compose invokes it with a Composer
 * and an Integer, calls ChannelListScreen again with those same arguments and the given composer.
 */
package app.iptv.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelListScreenComposable implements Function2 {
    public final String content;
    public final String searchQuery;
    public final PlaybackViewModel playbackViewModel;
    /**
     * The changed bits of the call these arguments came from, passed on again on every re-run.
     */
    public final int flags;
    public final boolean isTv;
    public final Function0 onBack;
    public final Function0 onCancel;
    public final Function0 onConfirm;
    public final LibraryBrowseViewModel viewModel;
    public final boolean panelOnRight;
    public final boolean isPortrait;

    /**
     * Parameters come in the same order ChannelListScreen takes them; with three Function0 and
     * three boolean slots, a swap would still compile but pass the wrong value.
     */
    public ChannelListScreenComposable(LibraryBrowseViewModel libraryBrowseViewModel, PlaybackViewModel playbackViewModel, String searchQuery, String content, Function0 onBack, Function0 onConfirm, Function0 onCancel, boolean isTv, boolean isPortrait, boolean panelOnRight, int flags) {
        this.viewModel = libraryBrowseViewModel;
        this.playbackViewModel = playbackViewModel;
        this.searchQuery = searchQuery;
        this.content = content;
        this.onBack = onBack;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.isTv = isTv;
        this.isPortrait = isPortrait;
        this.panelOnRight = panelOnRight;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only dereferenced, so a null throws NullPointerException; its
        // value is otherwise unused, since the stored flags are used instead.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit of flags is forced on before updateChangedFlags, as in ParentalLockContent; for
        // example, flags 0 becomes 1.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        boolean isPortrait = this.isPortrait;
        boolean panelOnRight = this.panelOnRight;
        ChannelComponentsKt.ChannelListScreen(this.viewModel, this.playbackViewModel, this.searchQuery, this.content, this.onBack, this.onConfirm, this.onCancel, this.isTv, isPortrait, panelOnRight, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
