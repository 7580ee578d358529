/*
 * Coroutine body that writes null into its single state holder each time it runs, with no
 * condition.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetValueJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public ResetValueJob(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetValueJob(this.state, continuation);
    }

    /**
     * Creates a fresh job and runs its body immediately. For the casts, the first argument must be
     * a CoroutineScope and the second a Continuation.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetValueJob job = (ResetValueJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Overwrites whatever value the holder held before.
        this.state.setValue(null);
        return Unit.INSTANCE;
    }
}
