/*
 * Wraps one static AMapLocationClient. requestLocation stops any pending client, builds a new one
 * on the application context and forwards every callback to the given listener. stopOnceLocation
 * stops that client and forgets it.
 */
package com.dordevex.maintenance;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.dordevex.maintenance.callback.OnLocationListener;
import com.dordevex.maintenance.util.SpUtils;

/**
 * One-shot location requests. Each request replaces the previous one, and its answer (a fix, or
 * an AMapLocation with a non-zero error code) reaches the listener on the main thread.
 */
public class LocationHelper {
    private static AMapLocationClient locationClient;

    public static void requestLocation(final OnLocationListener listener) {
        // Stopping first means an earlier listener gets no more answers once a new request starts.
        stopOnceLocation();
        // SpUtils holds the Application, set by MyApplication at start.
        locationClient = new AMapLocationClient(SpUtils.getContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                listener.onLocationReceived(location);
            }
        });
        locationClient.startLocation();
    }

    public static void stopOnceLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // Clearing the field makes a second call do nothing.
            locationClient = null;
        }
    }
}
