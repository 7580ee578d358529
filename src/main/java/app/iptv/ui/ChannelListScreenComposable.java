package app.iptv.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Forwards every captured value to ChannelComponents.ChannelListScreen in constructor order.
 * Adding a parameter means changing the constructor, the fields and this call together. The
 * Integer argument is only null-checked by getClass.
 */
public final class ChannelListScreenComposable implements Function2 {
    public final String content;
    public final String currentUrl;
    public final PlaybackViewModel playbackViewModel;
    public final int flags;
    public final boolean isFullscreen;
    public final Function0 onBack;
    public final Function0 onClosePlayer;
    public final Function0 onFullscreenToggle;
    public final LibraryBrowseViewModel viewModel;
    public final boolean updateShowInfoOverlay;
    public final boolean zapBackResetSearch;

    public ChannelListScreenComposable(LibraryBrowseViewModel libraryBrowseViewModel, PlaybackViewModel playbackViewModel, String currentUrl, String content, Function0 onBack, Function0 onFullscreenToggle, Function0 onClosePlayer, boolean isFullscreen, boolean zapBackResetSearch, boolean updateShowInfoOverlay, int flags) {
        this.viewModel = libraryBrowseViewModel;
        this.playbackViewModel = playbackViewModel;
        this.currentUrl = currentUrl;
        this.content = content;
        this.onBack = onBack;
        this.onFullscreenToggle = onFullscreenToggle;
        this.onClosePlayer = onClosePlayer;
        this.isFullscreen = isFullscreen;
        this.zapBackResetSearch = zapBackResetSearch;
        this.updateShowInfoOverlay = updateShowInfoOverlay;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit of flags is forced on before updateChangedFlags, as in ParentalLockContent; for
        // example, flags 0 becomes 1.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        boolean zapBackResetSearch = this.zapBackResetSearch;
        boolean updateShowInfoOverlay = this.updateShowInfoOverlay;
        ChannelComponentsKt.ChannelListScreen(this.viewModel, this.playbackViewModel, this.currentUrl, this.content, this.onBack, this.onFullscreenToggle, this.onClosePlayer, this.isFullscreen, zapBackResetSearch, updateShowInfoOverlay, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
