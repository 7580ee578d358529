/*
 * Copies the persisted activation state from ActivationStateStore into a shared state holder.
 * invoke makes a fresh copy through create, which keeps the same store and holder, and runs
 * invokeSuspend once.
 */
package app.activation;

import R.X_2;

import com.selsarel.player01.data.ActivationStateStore;

import activation.ActivationState;

public final class StoreSubscriptionCoroutine extends K5.j_2 implements R5.e {
    public final X_2 $activationState;
    public final ActivationStateStore $store;

    public StoreSubscriptionCoroutine(ActivationStateStore activationStateStore,
                                      X_2 activationState, I5.d_2 continuation) {
        super(2, continuation);
        $store = activationStateStore;
        $activationState = activationState;
    }

    @Override
    public final I5.d_2 create(Object obj, I5.d_2 continuation) {
        return new StoreSubscriptionCoroutine($store, $activationState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object contObj) {
        return ((StoreSubscriptionCoroutine) create((app.coroutines.core.B_2) p1, (I5.d_2) contObj)).invokeSuspend(E5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        J5.a_2 coroutineSingletons = J5.a_2.COROUTINE_SUSPENDED;
        m5.b_2.C(obj);
        // The store is read first and the holder is written only afterwards. Observers of the
        // holder therefore only ever see a value already returned by readPersisted, and it
        // replaces the old value unconditionally.
        ActivationState activationState = $store.readPersisted();
        int flags = ActivationComponents.activationFlags;
        $activationState.setValue(activationState);
        return E5.p_2.a;
    }
}
