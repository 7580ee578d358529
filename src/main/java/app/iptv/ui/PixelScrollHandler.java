/*
 * Turns continuous deltas into whole scroll steps of 48 units. It calls the step callback with -1
 * or 1 once per step and keeps the remainder in the offset state for the next delta.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PixelScrollHandler implements Function2 {
    public final Function1 onScrollStep;
    public final MutableFloatState offsetState;

    public PixelScrollHandler(Function1 onScrollStep, MutableFloatState offsetState) {
        this.onScrollStep = onScrollStep;
        this.offsetState = offsetState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.ui.input.pointer.PointerInputChange scope = (androidx.compose.ui.input.pointer.PointerInputChange) obj;
        float delta = ((Float) obj2).floatValue();
        MutableFloatState offset = this.offsetState;
        // Deltas accumulate, so several small deltas can add up to one step.
        offset.setFloatValue(offset.getFloatValue() + delta);
        while (true) {
            float current = offset.getFloatValue();
            Function1 step = this.onScrollStep;
            // Example: offset 10 with delta -110 gives -100. That becomes -52 with one -1 step,
            // then -4 with a second -1 step, and -4 is kept.
            if (!(current <= -48.0f)) {
                break;
            }
            offset.setFloatValue(offset.getFloatValue() + 48.0f);
            step.invoke(-1);
        }
        // Mirrors the negative loop. Afterwards the offset lies strictly between -48 and 48.
        while (offset.getFloatValue() >= 48.0f) {
            offset.setFloatValue(offset.getFloatValue() - 48.0f);
            this.onScrollStep.invoke(1);
        }
        return Unit.INSTANCE;
    }
}
