/*
 * Runnable with two modes fixed by its constructor. Type 0 applies a default data-collection flag
 * to the w0_2 reached through a P0_2 and then calls X() on it. Type 1 clears the enabled field for
 * an AspectRatioFrameLayout target. run() picks the mode from type, and target must hold the
 * object that constructor stored.
 */
package app.analytics;

import androidx.media3.ui.AspectRatioFrameLayout;

public final class ConsentUpdateTask implements Runnable {
    public final int type;
    public boolean enabled;
    public final Object target;

    public ConsentUpdateTask(P0_2 p02, boolean enabled) {
        this.type = 0;
        this.enabled = enabled;
        target = p02;
    }
    public ConsentUpdateTask(AspectRatioFrameLayout a)
    {
        this.type = 1;
        this.target = a;
    }
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                updateConsent();
                return;
            default:
                clearFlag();
                return;
        }
    }
    /**
     * An unset Z counts as false. For example, with Z null and enabled false the old value equals
     * the new one, so the "already set" message is logged. X() runs on both paths, and only the
     * else path also logs a mismatch against the h() value read before the change.
     */
    private void updateConsent() {

        final P0_2 p02 = (P0_2)target;
        boolean h = ((w0_2)p02.y).h();
        boolean b2 = false;
        final w0_2 current = (w0_2) p02.y;

        if(current.Z != null ) {

            if (current.Z) {
                b2 = true;
            }
        }
        final w0_2 service;
        service = (w0_2) p02.y;

        service.Z = enabled;


        if (b2 == enabled) {
            final U_2 g = ((w0_2) p02.y).G;
            w0_2.g(g);
            g.L.b(enabled, "Default data collection state already set to");
        }
        boolean h_ = ((w0_2) p02.y).h();
        final w0_2 updated = (w0_2) p02.y;
        boolean h2 = false;
        if (updated.Z != null)
        {
            if (updated.Z.booleanValue()) {
                h2 = true;
            }
        }
        if(h_ != h && h_==h2)
        {
            p02.X();
        }
        else
        {
            final U_2 g2 = ((w0_2) p02.y).G;
            w0_2.g(g2);
            g2.I.d("Default data collection is different than actual status", enabled, h);
            p02.X();
        }
    }
    private void clearFlag() {
        this.enabled = false;
        int value = AspectRatioFrameLayout.B;
        ((AspectRatioFrameLayout) target).getClass();
        return;

}
}
