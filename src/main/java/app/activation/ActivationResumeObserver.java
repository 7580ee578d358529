/*
 * Starts an activation refresh each time the observed lifecycle owner resumes. On every ON_RESUME
 * it builds a fresh ResumeActivationCoroutine from the captured context, server URL, store and
 * state holders. It then hands that coroutine, with scope and the value 3, to D_2.u. All other
 * lifecycle events are ignored.
 */
package app.activation;

import R.X_2;
import R.b0_2;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selsarel.player01.data.ActivationStateStore;

public final class ActivationResumeObserver implements LifecycleEventObserver {
    public final h6.e scope;
    public final Context context;
    public final String serverUrl;
    public final ActivationStateStore store;
    public final X_2 state;
    public final b0_2 session;
    public final X_2 activationState;

    public ActivationResumeObserver(h6.e scope,
                                    Context context,
                                    String serverUrl,
                                    ActivationStateStore store,
                                    X_2 state,
                                    b0_2 session,
                                    X_2 activationState) {
        this.scope = scope;
        this.context = context;
        this.serverUrl = serverUrl;
        this.store = store;
        this.state = state;
        this.session = session;
        this.activationState = activationState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Each resume gets its own instance, but all instances share the same captured store
            // and state holders. Repeated resumes therefore act on the same objects.
            ResumeActivationCoroutine completion = new ResumeActivationCoroutine(context, serverUrl, store, state, session, activationState, null);
            app.coroutines.core.D_2.u(scope, null, null, completion, 3);
        }
    }
}
