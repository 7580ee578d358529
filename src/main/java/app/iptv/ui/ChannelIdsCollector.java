package app.iptv.ui;

import com.selsarel.player01.data.library.ChannelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Coroutine body with no suspension point, so it runs to completion in one call. create gives each
 * run a fresh instance that shares the same list and both states.
 */
public final class ChannelIdsCollector extends K5.j_2 implements R5.e {
    public final List items;
    public final R.X_2 lockedState;
    public final R.X_2 channelIdsState;

    public ChannelIdsCollector(List list, R.X_2 mutableState, R.X_2 mutableState2, I5.d_2 continuation) {
        super(2, continuation);
        this.items = list;
        this.lockedState = mutableState;
        this.channelIdsState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelIdsCollector) create(obj, (I5.d_2) obj2)).invokeSuspend(E5.p_2.a);
    }

    @Override
    public final I5.d_2 create(Object obj, I5.d_2 continuation) {
        return new ChannelIdsCollector(this.items, this.lockedState, this.channelIdsState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        J5.a_2 coroutineSingletons = J5.a_2.COROUTINE_SUSPENDED;
        m5.b_2.C(obj);
        // Publishes the ids of all channels unless the state says otherwise.
        if (!ChannelComponents.unwrapBoolean(this.lockedState)) {
            List list = this.items;
            // Ids keep the order of items, duplicates included. An empty list still publishes an
            // empty list.
            ArrayList arrayList = new ArrayList(F5.q_2.g0(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(((ChannelItem) it.next()).getId());
            }
            // Every run sets a new list, so the state is replaced rather than mutated in place.
            this.channelIdsState.setValue(arrayList);
        }
        return E5.p_2.a;
    }
}
