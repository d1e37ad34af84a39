// Stand-in for AMap's Marker: keeps its state in the map's marker list, can be pinned to a screen
// pixel, and runs its animation to the end on the main looper. Not the real SDK.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.os.Handler;
import android.view.animation.Interpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

public class Marker {
    private final AMap map;
    private final List<Marker> markers;
    private final Handler handler;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private Object object;
    private Animation animation;
    /** Set by setPositionByPixels: the marker stays at this offset from the view centre. */
    private Point pinnedOffset;

    public Marker(AMap map, List<Marker> markers, Handler handler, MarkerOptions options) {
        this.map = map;
        this.markers = markers;
        this.handler = handler;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        visible = options.visible;
    }

    public LatLng getPosition() {
        if (pinnedOffset != null) {
            Projection projection = map.getProjection();
            Point center = projection.toScreenLocation(map.getCameraPosition().target);
            return projection.fromScreenLocation(new Point(center.x + pinnedOffset.x, center.y + pinnedOffset.y));
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pinnedOffset = null;
    }

    public void setPositionByPixels(int x, int y) {
        Point center = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        pinnedOffset = new Point(x - center.x, y - center.y);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        markers.remove(this);
    }

    public void setToTop() {
        if (markers.remove(this)) {
            markers.add(this);
        }
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Starts on the next main-looper turn and ends after the duration. The end puts the marker
     * where the interpolator leaves it: target * interpolation(1) of the way from its start.
     */
    public void startAnimation() {
        final Animation anim = animation;
        if (anim == null || !markers.contains(this)) {
            return;
        }
        final LatLng[] from = new LatLng[1];
        handler.post(new Runnable() {
            @Override
            public void run() {
                from[0] = getPosition();
                if (anim.getAnimationListener() != null) {
                    anim.getAnimationListener().onAnimationStart();
                }
            }
        });
        // Only the end position is set, once the delay has passed; AMap moves the marker through
        // every frame of the animation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (anim instanceof TranslateAnimation) {
                    LatLng to = ((TranslateAnimation) anim).getTarget();
                    Interpolator interpolator = anim.getInterpolator();
                    float f = interpolator == null ? 1f : interpolator.getInterpolation(1f);
                    LatLng end = new LatLng(from[0].latitude + (to.latitude - from[0].latitude) * f,
                            from[0].longitude + (to.longitude - from[0].longitude) * f);
                    if (pinnedOffset != null) {
                        Point p = map.getProjection().toScreenLocation(end);
                        setPositionByPixels(p.x, p.y);
                    } else {
                        setPosition(end);
                    }
                }
                if (anim.getAnimationListener() != null) {
                    anim.getAnimationListener().onAnimationEnd();
                }
            }
        }, anim.getDuration());
    }
}
