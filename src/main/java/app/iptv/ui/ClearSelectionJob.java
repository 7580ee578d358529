/*
 * Coroutine body that clears the selection state to null when the count state holds exactly 1. It
 * runs to completion in one step, with no suspension point.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearSelectionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState countState;
    public final MutableState selectionState;

    public ClearSelectionJob(MutableIntState intStateHolder, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.countState = intStateHolder;
        this.selectionState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearSelectionJob(this.countState, this.selectionState, continuation);
    }

    /**
     * Builds a fresh job via create and runs its body directly, returning Unit whatever the body
     * does.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearSelectionJob job = (ClearSelectionJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result is a failure, before any state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // Only a count of exactly 1 clears the selection. A count of 0, 2 or any other value
        // leaves it as it is.
        if (this.countState.getIntValue() == 1) {
            this.selectionState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
