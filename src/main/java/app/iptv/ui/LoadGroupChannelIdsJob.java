/*
 * Coroutine body that, when the count state holds 1 and a group name is set, replaces the ids
 * state with the ids of the channels that allChannelsInGroup returns for that group. The channels
 * come from the IptvChannelRegistry singleton and are put in order by the library view model
 * before their ids are taken, so the ids list follows that order.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.selsarel.player01.data.iptv.IptvChannelRegistry;
import com.selsarel.player01.data.library.ChannelItem;

import app.library.LibraryBrowseViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadGroupChannelIdsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LibraryBrowseViewModel repository;
    public final MutableIntState countState;
    public final MutableState groupState;
    public final MutableState idsState;

    public LoadGroupChannelIdsJob(LibraryBrowseViewModel libraryBrowseViewModel, MutableIntState intStateHolder, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.repository = libraryBrowseViewModel;
        this.countState = intStateHolder;
        this.groupState = mutableState;
        this.idsState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadGroupChannelIdsJob(this.repository, this.countState, this.groupState, this.idsState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadGroupChannelIdsJob job = (LoadGroupChannelIdsJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Any count other than 1 leaves the ids state unchanged.
        if (this.countState.getIntValue() == 1) {
            String str = (String) this.groupState.getValue();
            // A null group name also leaves the ids state with its previous value.
            if (str != null) {
                IptvChannelRegistry iptvChannelRegistry = IptvChannelRegistry.INSTANCE;
                List<ChannelItem> allChannelsInGroup = iptvChannelRegistry.allChannelsInGroup(str);
                // orderChannelsForGroup receives both the group name and its channels, and the
                // cast requires it to return an Iterable.
                Iterable ordered = (Iterable) this.repository.orderChannelsForGroup(str, allChannelsInGroup);
                ArrayList ids = new ArrayList<>();
                Iterator iterator = ordered.iterator();
                while (iterator.hasNext()) {
                    ChannelItem item = (ChannelItem) iterator.next();
                    ids.add(item.getId());
                }
                // The whole list is replaced. For example, channels a, b and c ordered as c, a, b
                // yield ids [c, a, b], and an empty group yields an empty list.
                this.idsState.setValue(ids);
            }
        }
        return Unit.INSTANCE;
    }
}
