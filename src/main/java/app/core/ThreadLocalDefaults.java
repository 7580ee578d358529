/*
 * Supplies per-thread defaults chosen by kind: a Long zero, a dispatcher built on the thread's
 * Choreographer and Looper, a Random, or a strict US-locale GMT date formatter. Each thread gets
 * its own instance on its first get, so none of these objects is shared between threads.
 */
package app.core;

import C0.j0_2;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalDefaults extends ThreadLocal {
    public final int kind;

    public ThreadLocalDefaults(int n) {
        this.kind = n;
    }

    @Override
    public final Object initialValue() {
        DateFormat dateFormat;
        switch (this.kind) {
            case 0:
                return Long.valueOf(0L);
            case 1:
                Object initTrigger = j0_2.K;
                Choreographer instance = Choreographer.getInstance();
                Looper myLooper = Looper.myLooper();
                // Requires the calling thread to have a Looper; on a thread without one, the first
                // get throws IllegalStateException.
                if (myLooper != null) {
                    Handler handler = y4.a_2.v(myLooper);
                    j0_2 dispatcher = new j0_2(instance, handler);
                    return u6.l_2.C(dispatcher, dispatcher.J);
                }
                throw new IllegalStateException("no Looper on this thread");
            case 2:
                return new Random();
            default:
                Locale locale = Locale.US;
                // SimpleDateFormat is not thread-safe, hence one per thread; Locale.US keeps day
                // and month names English whatever the device locale.
                dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale);
                // Non-lenient parsing rejects out-of-range fields instead of rolling them into the
                // next unit.
                dateFormat.setLenient(false);
                dateFormat.setTimeZone(n6.b_2.e_2);
                return dateFormat;
        }
    }
}
