// Stand-in for AMap's map controller: keeps camera, markers, polylines and listeners, and turns
// touches into pans and marker clicks. Not the real SDK; nothing is rendered.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** Drawing order: the last marker is on top. */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.909187, 116.397451), 10);
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private boolean loaded;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (mapView.isAttachedToWindow()) {
            postMapLoaded();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Moves the camera at once and reports the change as finished. */
    public void animateCamera(CameraUpdate update) {
        // AMap animates this move over time and reports the finish only when the animation ends;
        // here the camera jumps and both calls come at once.
        moveCamera(new CameraPosition(update.target, update.zoom));
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, markers, handler, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers the map holds, bottom to top. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only: the polylines the map holds, for checks. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    void postMapLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded && mapLoadedListener != null) {
                    loaded = true;
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        markers.clear();
        polylines.clear();
        mapLoadedListener = null;
        cameraChangeListener = null;
        mapTouchListener = null;
        markerClickListener = null;
    }

    /** A drag pans the camera (when scroll gestures are on); a tap without drag clicks the marker under it. */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with two or more pointers are dropped, so a pinch never zooms the camera
                // here, unlike AMap, where pinch zoom works by default.
                if (!uiSettings.isScrollGesturesEnabled() || event.getPointerCount() > 1) {
                    break;
                }
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    double ppd = Projection.pixelsPerDegree(camera.zoom);
                    LatLng t = camera.target;
                    moveCamera(new CameraPosition(new LatLng(t.latitude + (y - lastY) / ppd, t.longitude - (x - lastX) / ppd), camera.zoom));
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(camera);
                    }
                } else {
                    Marker marker = markerAt(x, y);
                    if (marker != null && markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
                break;
        }
    }

    private void moveCamera(CameraPosition position) {
        camera = position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** The visible marker nearest to the point within 24 dp; on a tie the upper one. */
    private Marker markerAt(float x, float y) {
        // The hit test is a fixed circle around the marker's position, unlike AMap, which tests
        // the drawn icon as placed by its anchor.
        double radius = 24 * mapView.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        Marker best = null;
        double bestDistance = radius;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(p.x - x, p.y - y);
            if (distance <= radius && (best == null || distance < bestDistance)) {
                best = marker;
                bestDistance = distance;
            }
        }
        return best;
    }
}
