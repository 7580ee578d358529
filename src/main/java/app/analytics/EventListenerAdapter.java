/*
 * Forwards O0_2 events to a Y_2 handler, passing the type, method, bundle and time unchanged.
 */
package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventListenerAdapter implements O0_2 {

    public final AppMeasurementDynamiteService service;
    public final Y_2 eventHandler;

    public EventListenerAdapter(AppMeasurementDynamiteService appMeasurementDynamiteService, Y_2 eventHandler) {
        this.service = appMeasurementDynamiteService;
        this.eventHandler = eventHandler;
    }

    @Override
    public final void onEvent(String eventType, String method, Bundle bundle, long time) {
        try {
            this.eventHandler.h(eventType, method, bundle, time);
        } catch (RemoteException e) {
            w0_2 measurement = this.service.d;
            if (measurement != null) {
                U_2 g = measurement.G;
                w0_2.g(g);
                g.G.b(e, "Event listener threw exception");
            }
        }
    }
}
