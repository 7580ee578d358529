/*
 * Has two modes, chosen by constructor. In mode 0, when the watched transition ends, it runs the
 * stored transition's animators. Mode 1 tracks the children of a TransitionSet: the first child
 * start starts the set, and the child end that brings remainingCount to zero ends it. Either mode
 * detaches itself on end.
 */
package app.transition;

public final class TransitionStateListener extends TransitionListenerAdapter {
    public final int switchType; //0 or 1
    public Transition transitionSet;

    public TransitionStateListener(Transition transitionSet) {
        switchType = 0;
        this.transitionSet = transitionSet;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        switch (this.switchType) {
            case 0:
                this.transitionSet.runAnimators();
                transition.removeListener(this);
                return;
            default:
                TransitionSet transitionSet = (TransitionSet) this.transitionSet;
                if (--transitionSet.remainingCount == 0) {
                    transitionSet.started = false;
                    transitionSet.end();
                }
                transition.removeListener(this);
        }
    }

    @Override
    public void onTransitionStart(Transition transition) {
        switch (this.switchType) {
            case 1:
                TransitionSet transitionSet = (TransitionSet) this.transitionSet;
                if (!transitionSet.started) {
                    transitionSet.start();
                    transitionSet.started = true;
                }
                return;
            default:
                return;
        }
    }

    /**
     * This constructor leaves transitionSet null. It must be assigned a TransitionSet before any
     * callback, or both handlers fail.
     */
    public TransitionStateListener() {
        switchType = 1;
    }
}
