/*
 * Serves two roles from one integer threshold: as a Compose animation spec with zero duration and
 * a delay of threshold milliseconds, it jumps from the start vector to the end vector; as a module
 * version source, it reports the threshold as the version.
 */
package app.core;

import android.content.Context;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec;

public final class FallbackVersionPolicy implements ModuleVersionSource, VectorizedDurationBasedAnimationSpec<AnimationVector> {
    public final int threshold;

    public FallbackVersionPolicy(int i) {
        this.threshold = i;
    }

    @Override
    public AnimationVector getValueFromNanos(long time, AnimationVector first, AnimationVector second, AnimationVector third) {
        // time is in nanoseconds and threshold in milliseconds, so with threshold 300 any time
        // below 300000000 returns first and any later time returns second.
        return time < ((long) this.threshold) * 1000000 ? first : second;
    }

    @Override
    public AnimationVector getVelocityFromNanos(long time, AnimationVector first, AnimationVector second, AnimationVector third) {
        // Velocity is the third vector as passed in, unchanged at every time.
        return third;
    }

    @Override
    public int getDurationMillis() {
        return 0;
    }

    @Override
    public int getDelayMillis() {
        return this.threshold;
    }

    @Override
    public int resolveVersion(Context context, String str) {
        // Ignores context and module name, so every lookup gets the same threshold.
        return this.threshold;
    }

    @Override
    public int resolveVersionStrict(Context context, String str, boolean z) {
        // The strict lookup answers 0 whatever the flag.
        return 0;
    }
}
