/*
 * Binds an okio AsyncTimeout to one OkHttp call, cancelling that call when the timeout fires.
 */
package app.core;

import okio.AsyncTimeout;

public final class CallTimeout extends AsyncTimeout {
    public final okhttp3.Call m;

    public CallTimeout(okhttp3.Call m) {
        this.m = m;
    }

    /**
     * timedOut() cancels the held call m.
     */
    @Override
    public final void timedOut() {
        this.m.cancel();
    }
}
