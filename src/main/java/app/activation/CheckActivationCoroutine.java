/*
 * Clears a result flag while a preload is running. invoke builds a new instance through create,
 * which copies the two captured state holders, and then runs invokeSuspend once on it.
 */
package app.activation;

import R.X_2;

import app.config.IptvPreloadState;

public final class CheckActivationCoroutine extends K5.j_2 implements R5.e {
    public final X_2 $stateFlow;
    public final X_2 $resultState;

    public CheckActivationCoroutine(X_2 stateFlow,
                                    X_2 resultState, I5.d_2 continuation) {
        super(2, continuation);
        $stateFlow = stateFlow;
        $resultState = resultState;
    }

    @Override
    public final I5.d_2 create(Object obj, I5.d_2 continuation) {
        return new CheckActivationCoroutine($stateFlow, $resultState,
                continuation);
    }

    @Override
    public final Object invoke(Object p1, Object contObj) {
        return ((CheckActivationCoroutine) create((app.coroutines.core.B_2) p1, (I5.d_2) contObj)).invokeSuspend(E5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        J5.a_2 coroutineSingletons = J5.a_2.COROUTINE_SUSPENDED;
        m5.b_2.C(obj);
        int flags = ActivationComponents.activationFlags;
        // The result is set to false only when the current IptvPreloadState reports inProgress.
        // Otherwise the result keeps whatever value it already held.
        if (((IptvPreloadState) $stateFlow.getValue()).inProgress) {
            Boolean valueOf = Boolean.FALSE;
            $resultState.setValue(valueOf);
        }
        return E5.p_2.a;
    }
}
