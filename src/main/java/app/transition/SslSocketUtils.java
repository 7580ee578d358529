/*
 * Turns on TLS session tickets for a socket through SSLSockets, which Android offers only from API
 * 29.
 */
package app.transition;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class SslSocketUtils {
    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
