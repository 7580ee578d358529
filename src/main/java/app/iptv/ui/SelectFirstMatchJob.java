/*
 * Coroutine body that, when the count state holds 1, keeps the query state on an entry of the
 * given list, falling back to the first entry.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SelectFirstMatchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured at construction and copied by create, so a different list needs a new job.
     */
    public final List items;
    public final MutableIntState countState;
    public final MutableState queryState;
    public final MutableState selectionState;

    public SelectFirstMatchJob(List list, MutableIntState intStateHolder, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.countState = intStateHolder;
        this.queryState = mutableState;
        this.selectionState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectFirstMatchJob(this.items, this.countState, this.queryState, this.selectionState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SelectFirstMatchJob job = (SelectFirstMatchJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Any count other than 1 writes nothing.
        if (this.countState.getIntValue() == 1) {
            List list = this.items;
            // An empty list clears the query to null and sets the selection to an empty list.
            if (list.isEmpty()) {
                MutableState mutableState = this.queryState;
                mutableState.setValue(null);
                this.selectionState.setValue(kotlin.collections.CollectionsKt.emptyList());
            } else {
                MutableState mutableState2 = this.queryState;
                // A null query, or one the list does not contain, is replaced by
                // the first entry of the list. Other queries are kept. List entries must be Strings for
                // the cast.
                if ((String) mutableState2.getValue() == null || !kotlin.collections.CollectionsKt.contains((Iterable) list, (String) mutableState2.getValue())) {
                    // Example: with list [A, B], query C becomes A, query B stays B and a null
                    // query becomes A. The selection state is not touched when the list is
                    // non-empty.
                    mutableState2.setValue((String) kotlin.collections.CollectionsKt.first(list));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
