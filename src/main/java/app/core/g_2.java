package app.core;

import z6.d_2;

public final class g_2 extends d_2 {
    public final h_2 m;

    public g_2(h_2 m) {
        this.m = m;
    }

    /**
     * j() cancels the held call m.
     */
    @Override
    public final void j() {
        this.m.cancel();
    }
}
