package com.dordevex.maintenance.bean;

/**
 * A point as longitude and latitude, in that order, for the coordinate conversions.
 */
public class LngLat {

    private double longitude;
    private double lantitude;

    public LngLat(double longitude, double lantitude) {
        this.longitude = longitude;
        this.lantitude = lantitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLantitude() {
        return lantitude;
    }
}
