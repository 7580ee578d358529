/*
 * Coroutine body that sets the scroll float state to 0 when its flag is false and leaves it alone
 * when the flag is true.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetScrollJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean reset;
    public final MutableFloatState scrollState;

    /**
     * The flag is fixed at construction and copied into each job that create makes.
     */
    public ResetScrollJob(boolean z, MutableFloatState mutableFloatState, Continuation continuation) {
        super(2, continuation);
        this.reset = z;
        this.scrollState = mutableFloatState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetScrollJob(this.reset, this.scrollState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once on a fresh copy, with no suspension.
        ResetScrollJob job = (ResetScrollJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // A true flag keeps the current scroll value; only false writes 0.
        if (!this.reset) {
            this.scrollState.setFloatValue(0.0f);
        }
        return Unit.INSTANCE;
    }
}
