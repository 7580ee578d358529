/*
 * Turns a channel selection into effects through a zero-argument callback with two modes, and the
 * constructor used fixes the mode. Mode 0 wires up a MutableChannelState: it attaches an
 * ActionCallback, a ChannelToggleAction and two ActivationCallback instances, all built over the
 * same view models and state holders. Mode 1 handles a ChannelItem. A series item writes its
 * series id and name into two MutableState holders. A non-series item, only when feedback is on,
 * runs the stored Function0, selects the channel in the library view model and starts playback.
 * The Object fields hold different types in each mode, so the casts in invoke only hold for the
 * matching constructor.
 */
package app.iptv.ui;

import android.view.View;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.activation.ActionCallback;
import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import app.state.MutableChannelState;

import com.selsarel.player01.data.library.ChannelItem;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChannelClickAction implements Function0 {
    /**
     * Mode tag read by invoke: 0 from the first constructor, 1 from the second. Any value other
     * than 0 takes the ChannelItem branch.
     */
    public final int state;
    public final Object item;
    public final PlaybackViewModel repository;
    public final MutableState seriesIdState;
    public final boolean showFeedback;
    public final LibraryBrowseViewModel library;
    public final MutableState nameState;
    /**
     * Holds a MutableState in mode 0 and a View in mode 1.
     */
    public final Object view;
    /**
     * Holds a MutableIntState in mode 0 and a Function0 in mode 1.
     */
    public final Object onNotAvailable;

    public ChannelClickAction(MutableChannelState mutableChannelState, PlaybackViewModel playbackViewModel, MutableState mutableState, boolean z, LibraryBrowseViewModel libraryBrowseViewModel, MutableState mutableState2, MutableIntState intStateHolder, MutableState mutableState3) {
        this.state = 0;
        this.item = mutableChannelState;
        this.repository = playbackViewModel;
        this.seriesIdState = mutableState;
        this.showFeedback = z;
        this.library = libraryBrowseViewModel;
        this.nameState = mutableState2;
        this.onNotAvailable = intStateHolder;
        this.view = mutableState3;
    }

    public ChannelClickAction(ChannelItem channelItem, boolean z, View view, Function0 zeroArgAction, LibraryBrowseViewModel libraryBrowseViewModel, PlaybackViewModel playbackViewModel, MutableState mutableState, MutableState mutableState2) {
        this.state = 1;
        this.item = channelItem;
        this.showFeedback = z;
        this.view = view;
        this.onNotAvailable = zeroArgAction;
        this.library = libraryBrowseViewModel;
        this.repository = playbackViewModel;
        this.seriesIdState = mutableState;
        this.nameState = mutableState2;
    }

    @Override
    public final Object invoke() {
        Object onNotAvailableValue = this.onNotAvailable;
        Object viewOrHandle = this.view;
        boolean showFeedbackValue = this.showFeedback;
        Object stateOrItem = this.item;

        switch (this.state) {
            case 0: {
                MutableChannelState channelState = (MutableChannelState) stateOrItem;
                // A null channel state is skipped, so nothing is attached and Unit is returned.
                if (channelState != null) {
                    PlaybackViewModel playbackViewModel = this.repository;
                    MutableState seriesState = this.seriesIdState;
                    channelState.onAction = new ActionCallback(playbackViewModel, seriesState, 1);
                    channelState.onToggle = new ChannelToggleAction(seriesState, showFeedbackValue);
                    LibraryBrowseViewModel libraryViewModel = this.library;
                    MutableState nameState = this.nameState;
                    MutableIntState mode = (MutableIntState) onNotAvailableValue;
                    MutableState selectedTab = (MutableState) viewOrHandle;
                    channelState.onActivate = new ActivationCallback(libraryViewModel, playbackViewModel, channelState, nameState, mode, seriesState, selectedTab);
                    // Same callback type as onActivate, but the playback and library view models
                    // are passed in swapped order.
                    channelState.onActivateAlternate = new ActivationCallback(playbackViewModel, libraryViewModel, channelState, nameState, mode, seriesState, selectedTab);
                }
                return Unit.INSTANCE;
            }
            default: {
                ChannelItem channel = (ChannelItem) stateOrItem;
                MutableState seriesState = this.seriesIdState;
                MutableState nameState = this.nameState;
                String seriesId = channel.getXtreamSeriesId();
                // With feedback on, the click sound plays first, and only when the view has sound
                // effects enabled.
                if (showFeedbackValue) {
                    View view = (View) viewOrHandle;
                    if (view.isSoundEffectsEnabled()) {
                        view.playSoundEffect(0);
                    }
                    // A non-null Xtream series id takes precedence over the stream URL: the series
                    // id and channel name are stored and playback is not started.
                    if (seriesId != null) {
                        int pageSize = ChannelComponents.DEFAULT_PAGE_SIZE;
                        seriesState.setValue(seriesId);
                        nameState.setValue(channel.getName());
                    } else {
                        String streamUrl = channel.getStreamUrl();
                        // Playback goes ahead only when a6.g_2.V returns false for the stream URL.
                        // The stored Function0 runs and the channel id is selected before
                        // playChannel is called with true.
                        if (!a6.g_2.V(streamUrl)) {
                            ((Function0) onNotAvailableValue).invoke();
                            String id = channel.getId();
                            this.library.selectChannelId(id);
                            Map map = PlaybackViewModel.DEFAULT_HEADERS;
                            this.repository.playChannel(channel, true);
                        }
                    }
                } else if (seriesId != null) {
                    int pageSize = ChannelComponents.DEFAULT_PAGE_SIZE;
                    seriesState.setValue(seriesId);
                    nameState.setValue(channel.getName());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
