/*
 * Holds one view, a map of captured property values, and a list of transitions that target the
 * view. Two instances are equal when they refer to the same view instance and hold equal maps.
 */
package app.transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {
    public final View view;
    public final HashMap values;
    public final ArrayList targetedTransitions;

    public TransitionValues(View view) {
        this.values = new HashMap();
        this.targetedTransitions = new ArrayList();
        this.view = view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TransitionValues) {
            TransitionValues transitionValues = (TransitionValues) obj;
            return this.view == transitionValues.view && this.values.equals(transitionValues.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // This matches equals, since equal instances share the view and an equal map and so give
        // the same sum. A null view would throw here.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        String result = str + "    view = " + this.view + "\n" + "    values:";
        HashMap map = this.values;
        // Each key is cast to String as it is read, so a key of another type throws
        // ClassCastException while printing.
        for (String key : (Set<String>) map.keySet()) {
            result = result + "    " + key + ": " + map.get(key) + "\n";
        }
        return result;
    }
}
