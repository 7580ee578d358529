/*
 * Starts delayed transitions on a FrameLayout scene root. beginDelayedTransition clones the given
 * or default transition, pauses transitions already running on that root, and captures values. It
 * then registers a TransitionAttachListener for attach and pre-draw callbacks. Running transitions
 * are looked up in a per-thread map keyed by root.
 */
package app.transition;

import android.widget.FrameLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class TransitionManager {

    public static final TransitionSet defaultTransition;

    public static final ThreadLocal runningTransitions;

    public static final ArrayList pendingTransitions;

    public static void beginDelayedTransition(FrameLayout frameLayout, Transition transition) {
        ArrayList arrayList = pendingTransitions;
        // A root that is already queued, or one not yet laid out, gets no new transition; the call
        // just returns.
        if (arrayList.contains(frameLayout) || !frameLayout.isLaidOut()) {
            return;
        }
        arrayList.add(frameLayout);
        if (transition == null) {
            transition = defaultTransition;
        }
        // Values are captured on the clone, so the caller's transition and the shared
        // defaultTransition are not modified and can be reused.
        Transition clone = transition.clone();
        ArrayList arrayList2 = (ArrayList) getRunningTransitions().get(frameLayout);
        if (arrayList2 != null && arrayList2.size() > 0) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).pause(frameLayout);
            }
        }
        clone.captureValues(frameLayout, true);

        // The root must not carry a tag under this id yet.
        if (frameLayout.getTag(2131362314) != null) {
            throw new ClassCastException();
        }
        frameLayout.setTag(2131362314, null);
        TransitionAttachListener transitionAttachListener = new TransitionAttachListener();
        transitionAttachListener.mTransition = clone;
        transitionAttachListener.mSceneRoot = frameLayout;
        frameLayout.addOnAttachStateChangeListener(transitionAttachListener);
        frameLayout.getViewTreeObserver().addOnPreDrawListener(transitionAttachListener);
    }

    public static o.e getRunningTransitions() {
        ThreadLocal threadLocal = runningTransitions;
        // The map is held weakly per thread, so it can be collected when unused. A new empty map
        // is then created and stored for that thread.
        Reference weakReference = (WeakReference) threadLocal.get();
        if (weakReference != null) {
            o.e arrayMap = (o.e) weakReference.get();
            if (arrayMap != null) {
                return arrayMap;
            }
        }
        o.e arrayMap = new o.e(0);
        threadLocal.set(new WeakReference<>(arrayMap));
        return arrayMap;
    }

    static {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.transitions = new ArrayList();
        transitionSet.started = false;
        transitionSet.changeFlags = 0;
        transitionSet.playTogether = false;
        // The default set holds FadeTransition(2), ChangeBoundsTransition and FadeTransition(1) in
        // that order, with playTogether cleared and started false.
        transitionSet.addTransition(new FadeTransition(2));
        transitionSet.addTransition(new ChangeBoundsTransition());
        transitionSet.addTransition(new FadeTransition(1));
        defaultTransition = transitionSet;
        runningTransitions = new ThreadLocal();
        pendingTransitions = new ArrayList();
    }
}
