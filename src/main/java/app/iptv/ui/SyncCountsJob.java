/*
 * Coroutine body that syncs a selection list with a source list, driven by two int states. A
 * non-zero count is remembered in the second count. When the count is zero and a non-zero value
 * was remembered, the source list is copied into the selection and the remembered value is
 * cleared. With nothing remembered, the source is copied only into an empty selection.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncCountsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState countState;
    public final MutableIntState secondCountState;
    public final MutableState listState;
    public final MutableState selectionState;

    public SyncCountsJob(MutableIntState intStateHolder, MutableIntState intStateHolder2, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.countState = intStateHolder;
        this.secondCountState = intStateHolder2;
        this.listState = mutableState;
        this.selectionState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncCountsJob(this.countState, this.secondCountState, this.listState, this.selectionState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncCountsJob job = (SyncCountsJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        int count = this.countState.getIntValue();
        // With a non-zero count only the second count changes, and the selection is left alone.
        if (count != 0) {
            this.secondCountState.setIntValue(this.countState.getIntValue());
        } else {
            int secondCount = this.secondCountState.getIntValue();
            MutableState listState = this.listState;
            MutableState selectionState = this.selectionState;
            // A remembered non-zero count copies the whole source list, replacing any current
            // selection.
            if (secondCount != 0) {
                selectionState.setValue(kotlin.collections.CollectionsKt.toList((Iterable) (List) listState.getValue()));
            } else if (((List) selectionState.getValue()).isEmpty() && !((Collection) (List) listState.getValue()).isEmpty()) {
                selectionState.setValue(kotlin.collections.CollectionsKt.toList((Iterable) (List) listState.getValue()));
            }
            // Cleared on every zero-count run. Example: counts 3 then 0 first store 3, then copy
            // the list and reset it to 0, and a further 0 copies only into an empty selection.
            this.secondCountState.setIntValue(0);
        }
        return Unit.INSTANCE;
    }
}
