/*
 * Coroutine body that, when the mode state holds 2, rebuilds the result state as a list of channel
 * ids. The channels are the ones IptvChannelRegistry.sportsChannels picks from the list held in
 * the source state, ordered by the library view model. A count of zero skips that work and writes
 * an empty list. Any other mode leaves the result as it was.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.selsarel.player01.data.iptv.IptvChannelRegistry;
import com.selsarel.player01.data.library.ChannelItem;

import app.library.LibraryBrowseViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadSportsChannelsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LibraryBrowseViewModel repository;
    public final MutableIntState modeState;
    /**
     * A MutableState holding a Number that is read with intValue, not an int state like the mode.
     */
    public final MutableState countState;
    public final MutableState resultState;
    public final MutableState sourceState;

    public LoadSportsChannelsJob(LibraryBrowseViewModel libraryBrowseViewModel, MutableIntState intStateHolder, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.repository = libraryBrowseViewModel;
        this.modeState = intStateHolder;
        this.countState = mutableState;
        this.resultState = mutableState2;
        this.sourceState = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSportsChannelsJob(this.repository, this.modeState, this.countState, this.resultState, this.sourceState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadSportsChannelsJob job = (LoadSportsChannelsJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Only mode 2 does anything; modes 0, 1, 3 and any other value return without writing.
        if (this.modeState.getIntValue() == 2) {
            MutableState mutableState = this.countState;
            MutableState mutableState2 = this.resultState;
            // A zero count sets an empty list without reading the source list.
            if (((Number) mutableState.getValue()).intValue() == 0) {
                mutableState2.setValue(kotlin.collections.CollectionsKt.emptyList());
            } else {
                // The source value must be a List for the cast, and sportsChannels picks from it.
                List<ChannelItem> sports = IptvChannelRegistry.INSTANCE.sportsChannels((Collection) (List) this.sourceState.getValue());
                // The ids written below follow the order orderSportsChannels returns.
                Iterable ordered = (Iterable) this.repository.orderSportsChannels(sports);
                ArrayList ids = new ArrayList<>();
                Iterator iterator2 = ordered.iterator();
                while (iterator2.hasNext()) {
                    ChannelItem item = (ChannelItem) iterator2.next();
                    ids.add(item.getId());
                }
                // For example, a non-zero count with sports channels x and y ordered as y, x
                // writes ids [y, x].
                mutableState2.setValue(ids);
            }
        }
        return Unit.INSTANCE;
    }
}
