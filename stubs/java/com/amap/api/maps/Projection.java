// Stand-in for AMap's Projection: a flat linear rule, the camera target at the view centre and
// 256 * 2^zoom / 360 pixels per degree on both axes. Not the real SDK.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final LatLng target;
    private final double ppd;
    private final int centerX;
    private final int centerY;

    Projection(CameraPosition camera, int width, int height) {
        target = camera.target;
        ppd = pixelsPerDegree(camera.zoom);
        centerX = width / 2;
        centerY = height / 2;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    /**
     * Latitude gets the same scale as longitude, unlike AMap's Mercator projection, which
     * stretches it away from the equator.
     */
    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(centerX + (latLng.longitude - target.longitude) * ppd),
                (int) Math.round(centerY - (latLng.latitude - target.latitude) * ppd));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centerY) / ppd,
                target.longitude + (point.x - centerX) / ppd);
    }
}
