/*
 * Draws a route on an AMap. Subclasses fill in aMap and the two end points, then build markers and
 * polylines and hand them to addMarker and addPolyline. Those methods add each one to the map and
 * keep the returned object, and clear() removes exactly those objects, so anything a subclass adds
 * to aMap directly stays on the map. Labels and arrows are TextViews in the route colour, turned
 * into bitmaps.
 */
package com.dordevex.maintenance;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays. Subclasses set aMap, startLatLng and endLatLng, then add markers
 * and polylines through this class, which remembers them so that clear() removes them all.
 */
public abstract class BaseRouteOverlay {
    protected Context context;
    protected AMap aMap;
    protected LatLng startLatLng;
    protected LatLng endLatLng;
    /** Visibility of the step markers. */
    protected boolean markerVisible = true;
    /**
     * Every marker and polyline added through this class, kept until clear() removes them from the
     * map.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();

    public BaseRouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * Colour of the labels and arrows; a subclass that overrides it changes both.
     */
    protected int getRouteColor() {
        return Color.parseColor("#537edc");
    }

    /**
     * Width for the polylines that subclasses build; this class never reads it itself.
     */
    protected float getRouteWidth() {
        return 18f;
    }

    /**
     * aMap must be set before the first call, because the marker is added to the map at once.
     */
    protected void addMarker(MarkerOptions options) {
        markers.add(aMap.addMarker(options));
    }

    protected void addPolyline(PolylineOptions options) {
        polylines.add(aMap.addPolyline(options));
    }

    /**
     * Adds the start ("起") and end ("终") markers.
     */
    protected void addStartEndMarkers() {
        // Both points must be set before this runs, and the two labels share the route colour.
        addMarker(new MarkerOptions().position(startLatLng).title("起点").icon(createLabelIcon("起")));
        addMarker(new MarkerOptions().position(endLatLng).title("终点").icon(createLabelIcon("终")));
    }

    /**
     * An arrow turned toward the second point: 0 degrees is north, clockwise.
     */
    protected BitmapDescriptor createArrowIcon(double startlon, double endlon, double startlat, double endlat) {
        TextView arrow = createLabel("↑");
        // atan2 of the longitude and latitude differences gives the bearing. A point due east
        // (dlon 1, dlat 0) gives 90 degrees and a point due south gives 180, so the upward arrow
        // turns to face the second point.
        arrow.setRotation((float) Math.toDegrees(Math.atan2(endlon - startlon, endlat - startlat)));
        return BitmapDescriptorFactory.fromView(arrow);
    }

    /**
     * Removes every marker and polyline this overlay added.
     */
    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    private BitmapDescriptor createLabelIcon(String text) {
        return BitmapDescriptorFactory.fromView(createLabel(text));
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(getRouteColor());
        return label;
    }
}
