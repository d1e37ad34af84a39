/*
 * Implemented by callers of LocationHelper.requestLocation, and called once for each answer the
 * client delivers.
 */
package com.dordevex.maintenance.callback;

import com.amap.api.location.AMapLocation;

/**
 * Receives the answer of a one-shot location request, on the main thread.
 */
public interface OnLocationListener {
    void onLocationReceived(AMapLocation location);
}
