/*
 * Sets the captured activation flag to false. invoke makes a fresh instance bound to the given
 * continuation through create and runs invokeSuspend on it. The body never returns the suspended
 * marker, so the whole reset finishes within that one call.
 */
package app.activation;

import R.X_2;

public final class ResetActivationCoroutine extends K5.j_2 implements R5.e {
    public final X_2 $activationState;

    public ResetActivationCoroutine(X_2 mutableState, I5.d_2 continuation) {
        super(2, continuation);
        $activationState = mutableState;
    }

    @Override
    public final I5.d_2 create(Object obj, I5.d_2 continuation) {
        return new ResetActivationCoroutine($activationState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object contObj) {
        return ((ResetActivationCoroutine) create((app.coroutines.core.B_2) p1, (I5.d_2) contObj))
                .invokeSuspend(E5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        J5.a_2 coroutineSingletons = J5.a_2.COROUTINE_SUSPENDED;
        m5.b_2.C(obj);
        int flags = ActivationComponents.activationFlags;
        Boolean valueOf = Boolean.FALSE;
        $activationState.setValue(valueOf);
        return E5.p_2.a;
    }
}
