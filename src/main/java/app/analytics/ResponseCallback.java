package app.analytics;

import java.io.IOException;
import java.util.Map;

/**
 * Receives the status code, error, body and headers of a request.
 */
public interface ResponseCallback {

    /**
     * headers is a raw Map, so its key and value types are not checked.
     */
    void onResponse(String type, int statusCode, IOException e, byte[] body, Map headers);
}
