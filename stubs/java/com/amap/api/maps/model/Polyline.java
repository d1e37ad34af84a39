// Stand-in for AMap's Polyline: a line the map holds until removed; nothing is drawn.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Polyline> polylines;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(List<Polyline> polylines, PolylineOptions options) {
        this.polylines = polylines;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        polylines.remove(this);
    }
}
