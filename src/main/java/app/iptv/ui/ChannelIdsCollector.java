/*
 * A coroutine body that, unless lockedState holds true, copies the id of each item in the captured
 * list into a new list and stores it in channelIdsState. Each invoke builds a fresh instance
 * through create, keeping the same list and both states, ignores its first argument and runs the
 * body with Unit. The body has no suspension point, so each run finishes in one pass.
 */
package app.iptv.ui;

import com.selsarel.player01.data.library.ChannelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ChannelIdsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final MutableState lockedState;
    public final MutableState channelIdsState;

    public ChannelIdsCollector(List list, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.lockedState = mutableState;
        this.channelIdsState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelIdsCollector) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChannelIdsCollector(this.items, this.lockedState, this.channelIdsState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Publishes the ids of all channels unless the state says otherwise.
        if (!((Boolean) this.lockedState.getValue())) {
            List list = this.items;
            ArrayList arrayList = new ArrayList(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Each element must be a ChannelItem or the cast throws; an empty list stores a
                // new empty list, replacing any earlier ids, while a locked run leaves the earlier
                // ids in place.
                arrayList.add(((ChannelItem) it.next()).getId());
            }
            this.channelIdsState.setValue(arrayList);
        }
        return Unit.INSTANCE;
    }
}
