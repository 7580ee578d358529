/*
 * Holds a mobile-browser User-Agent string and builds an OkHttpClient for long transfers.
 */
package com.selsarel.player01.data.iptv;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class IptvPlaylistLoaderKt {
    public static final String IPTV_BROWSER_USER_AGENT = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";

    /**
     * Builds a fresh client on each call; with no read or write limit a slow or very large
     * response never times out mid-transfer, so of these timeouts only the connect step can time
     * out.
     */
    static final OkHttpClient iptvOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // One 30 s timeout, two timeouts set to 0 (no limit) and a 60 s interval.
        builder.connectTimeout(30L, unit);
        builder.readTimeout(0L, unit);
        builder.pingInterval(60L, unit);
        builder.writeTimeout(0L, unit);
        return new OkHttpClient(builder);
    }
}
