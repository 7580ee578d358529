/*
 * A no-argument UI callback whose kind picks one of six actions over three stored objects. The
 * actions are dismissing an update by saving its version code, starting a server connection,
 * switching three dialog states, replaying the current channel, selecting a channel, or opening a
 * series. target, state and payload mean different things per kind, so each case casts them to the
 * types it expects, and a wrong pairing fails with ClassCastException.
 */
package app.iptv.settings;

import androidx.compose.runtime.MutableState;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import app.config.ConnectActiveServerAction;

import app.config.IptvServerRepository;

import app.config.LastDismissedVersionPatch;

import app.iptv.ui.ChannelComponents;

import app.library.BrowseUiCallback;

import app.library.LibraryBrowseViewModel;

import app.library.PlaybackViewModel;

import com.selsarel.player01.data.iptv.IptvChannelRegistry;

import com.selsarel.player01.data.library.ChannelItem;

import com.selsarel.player01.data.update.AndroidUpdateManifest;

public final class ChannelActions implements Function0 {
    public final int kind;
    public final Object state;
    public final Object target;
    public final Object payload;

    /**
     * Fixes kind 2, where all three fields are MutableState.
     */
    public ChannelActions(MutableState state, MutableState target, MutableState payload) {
        this.kind = 2;
        this.state = state;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Takes the fields in target, payload, state order, unlike the third constructor; kind chooses
     * the case run by invoke.
     */
    public ChannelActions(androidx.lifecycle.ViewModel target, Object payload, Object state, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.state = state;
    }

    public ChannelActions(Object target, MutableState state, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object state = this.state;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // Stores the manifest's version code through updateSettings before setting state
                // to null.
                int versionCode = ((AndroidUpdateManifest) payload).getVersionCode();
                ((IptvServerRepository) target).updateSettings(new LastDismissedVersionPatch(versionCode));
                ((MutableState) state).setValue(null);
                return unit;
            case 1:
                MutableState busyState = (MutableState) state;
                // state is a Boolean busy flag: a call while it is true does nothing. It is set to
                // true before the launch so a second call cannot start a second connection, and
                // the same flag goes to the BrowseUiCallback built from the context in payload.
                if (!((Boolean) busyState.getValue()).booleanValue()) {
                    busyState.setValue(Boolean.TRUE);
                    BrowseUiCallback browseUiCallback = new BrowseUiCallback((Context) payload, 1, busyState);
                    IptvServerRepository iptvServerRepository = (IptvServerRepository) target;
                    // The connection runs in the repository's viewModelScope, so it is cancelled
                    // when that ViewModel is cleared; invoke returns without waiting.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(iptvServerRepository), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectActiveServerAction(iptvServerRepository, (Function1) browseUiCallback));
                }
                return unit;
            case 2:
                ((MutableState) state).setValue(null);
                ChannelComponents.writeFlag((MutableState) target, false);
                ChannelComponents.writeFlag((MutableState) payload, true);
                return unit;
            case 3:
                PlaybackViewModel playbackViewModel = (PlaybackViewModel) target;
                // Nothing happens unless there is a current channel id and the registry resolves
                // it. Then payload runs first, the browse model selects the channel, and playback
                // plays it with true.
                String str = playbackViewModel.getCurrentChannelId();
                if (str != null) {
                    ChannelItem byId = IptvChannelRegistry.INSTANCE.byId(str);
                    if (byId != null) {
                        ((Function0) payload).invoke();
                        ((LibraryBrowseViewModel) state).selectChannelId(byId.getId());
                        playbackViewModel.playChannel(byId, true);
                    }
                }
                return unit;
            case 4:
                // The same item goes to the browse model by id and to playback's selectChannel,
                // keeping both models on one channel.
                ChannelItem channelItem = (ChannelItem) payload;
                ((LibraryBrowseViewModel) target).selectChannelId(channelItem.getId());
                ((PlaybackViewModel) state).selectChannel(channelItem);
                return unit;
            default:
                ChannelItem seriesItem = (ChannelItem) target;
                String xtreamSeriesId = seriesItem.getXtreamSeriesId();
                // Items without an Xtream series id are ignored; otherwise state gets the series
                // id and payload gets the item's name.
                if (xtreamSeriesId != null) {
                    ((MutableState) state).setValue(xtreamSeriesId);
                    String name = seriesItem.getName();
                    ((MutableState) payload).setValue(name);
                }
                return unit;
        }
    }
}
