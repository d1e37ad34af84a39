/*
 * Immutable point fixed in the constructor. Arguments come longitude first, the opposite of AMap's
 * LatLng constructor.
 */
package com.dordevex.maintenance.bean;

/**
 * A point as longitude and latitude, in that order, for the coordinate conversions.
 */
public class LngLat {

    private double longitude;
    private double latitude;

    public LngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
