/*
 * Runs one call on the current thread and reports its outcome to responseCallback. The thread is
 * renamed while it works, the result of call.i() goes to the callback's b method, and failures
 * that happen before that go to its j method. call.y.y.l(this) runs on every exit, and the
 * thread's old name is always restored.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import m6.o_2;
import m6.z_2;

import u6.n_2;

public final class AsyncCall implements Runnable {

    public final h_2 A;
    public final m6.e responseCallback;

    public volatile AtomicInteger callsPerHost;

    public AsyncCall(h_2 call, m6.e callback) {
        this.A = call;
        this.responseCallback = callback;
        this.callsPerHost = new AtomicInteger(0);
    }

    @Override
    public final void run() {
        String str = "OkHttp ".concat(((o_2) this.A.z.b).i());
        h_2 call = this.A;
        Thread currentThread = Thread.currentThread();
        String name = currentThread.getName();
        // The new name is "OkHttp " followed by i() of the call's z.b field; the outer finally
        // puts the old name back even when the body throws.
        currentThread.setName(str);
        try {
            call.B.h();
            // Records whether b has already been called, so a later exception is not reported as a
            // second outcome.
            boolean signalledCallback = false;
            try {
                z_2 response = call.i();
                signalledCallback = true;
                this.responseCallback.b(response);
            } catch (IOException e) {
                // An IOException thrown from inside b is only logged, because the callback has
                // already received the call's outcome.
                if (signalledCallback) {
                    n_2 n_2Var = n_2.a;
                    n_2.a.getClass();
                    n_2.i("Callback failure for " + h_2.a(call), 4, e);
                } else {
                    this.responseCallback.j(call, e);
                }
            } catch (Throwable th) {
                // Any other throwable cancels the call. If the callback has not been told yet, it
                // gets an IOException whose message names the cause, and then the original
                // throwable propagates.
                call.cancel();
                if (!signalledCallback) {
                    IOException iOException = new IOException("canceled due to " + th);
                    android.support.v4.media.session.b_2.g(iOException, th);
                    this.responseCallback.j(call, iOException);
                }
                throw th;
            } finally {
                call.y.y.l(this);
            }
        } finally {
            currentThread.setName(name);
        }
    }
}
