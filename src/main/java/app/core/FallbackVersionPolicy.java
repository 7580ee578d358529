package app.core;

import android.content.Context;

import app.model.D0;
import app.model.r_2;

public final class FallbackVersionPolicy implements ModuleVersionSource, D0 {
    public final int threshold;

    public FallbackVersionPolicy(int i) {
        this.threshold = i;
    }

    @Override
    public r_2 p(long time, r_2 first, r_2 second, r_2 third) {
        // The threshold is scaled by 1,000,000 in long arithmetic, so with a threshold of 5, any
        // time below 5,000,000 picks first.
        return time < ((long) this.threshold) * 1000000 ? first : second;
    }

    @Override
    public r_2 s(long time, r_2 first, r_2 second, r_2 third) {
        return third;
    }

    @Override
    public int u() {
        return 0;
    }

    @Override
    public int m() {
        return this.threshold;
    }

    @Override
    public int resolveVersion(Context context, String str) {
        return this.threshold;
    }

    @Override
    public int resolveVersionStrict(Context context, String str, boolean z) {
        // The strict lookup always returns 0, whatever the flag is.
        return 0;
    }
}
