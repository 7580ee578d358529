/*
 * Callback for a named app event carrying one string parameter and a Bundle.
 */
package app.analytics;

import android.os.Bundle;

public interface AppEventListener
{
    void onAppEvent(String eventName, String param, Bundle info);
}
