/*
 * Runnable that either sets the session timeout (type 0) or resets analytics state (any other
 * type), using millis in both. The reset path restarts the tracker's timer and clears stored
 * session values. It also sets collection flags from the h() result read before the reset and
 * rebuilds client data through n1_2.
 */
package app.analytics;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionResetTask implements Runnable {

    public final int type;

    public final long millis;
    public final P0_2 component;

    public SessionResetTask(P0_2 p02,long v, int type)
    {
        this.type = type;
        this.millis = v;
        this.component = p02;
    }

    @Override
    public final void run() {

        switch (type)
        {
            // Stores millis as the session timeout in v().J and logs the new value.
            case 0:
                final E0_2 v6 = component;
                final h0_2 timeout = v6.v().J;
                timeout.h(this.millis);
                final U_2 zzj = v6.zzj();
                zzj.K.b(this.millis, "Session timeout duration set");
                break;
            default:
                final P0_2 p02 = component;

                p02.x();
                p02.C();
                p02.zzj().K.c("Resetting analytics data (FE)");
                final D1_2 tracker = p02.A();
                tracker.x();
                final A.k0_2 timer = tracker.D;
                ((F1_2) timer.A).a();
                final E0_2 owner = (D1_2) timer.B;

                // With y_2.W0 on, the timer restarts at the current elapsedRealtime, otherwise at
                // 0. z then copies y.
                if (((w0_2) owner.y).E.G(null, y_2.W0)) {
                    ((w0_2) owner.y).L.getClass();
                    timer.y = SystemClock.elapsedRealtime();
                }
                else
                {
                    timer.y = 0L;
                }
                timer.z = timer.y;
                final w0_2 service = (w0_2) p02.y;
                service.l().G();
                final boolean enabled = service.h();
                final e0_2 v4 = p02.v();
                // millis is saved into E here, and U is cleared only when it holds a non-empty
                // value.
                v4.E.h(this.millis);
                if (!TextUtils.isEmpty(v4.v().U.i())) {
                    v4.U.j(null);
                }
                v4.O.h(0L);
                v4.P.h(0L);
                final Boolean deactivated = ((w0_2) v4.y).E.F("firebase_analytics_collection_deactivated");
                // An unset deactivation flag counts as not deactivated, so C(!enabled) runs unless
                // the flag is explicitly true.
                if (deactivated == null || !deactivated) {
                    v4.C(!enabled);
                }
                v4.V.j(null);
                v4.W.h(0L);
                v4.X.F(null);

                final n1_2 client = service.p();
                client.x();
                client.C();
                final U1_2 uData = client.P(false);
                ((w0_2) client.y).m().G();
                client.H(new v1_2(client, uData, 0));
                p02.A().C.s();
                // Q holds the inverse of the collection state read before the reset began.
                p02.Q = !enabled;
                service.p().G(new AtomicReference<>());

        }
    }
}
