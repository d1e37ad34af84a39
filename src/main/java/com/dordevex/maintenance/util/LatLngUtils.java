/*
 * Bounding helpers for lists of LatLng: getCornerPoints finds the minimum and maximum latitude and
 * longitude and pairs them into two corner points, the two wrappers feed it four points or a
 * copied list, and buildBounds turns two corners into a LatLngBounds.
 */
package com.dordevex.maintenance.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LatLngUtils {

    /**
     * 从坐标列表中获取两个对角点
     * @param points 坐标列表
     * @return 最小经纬度点与最大经纬度点
     * */
    public static LatLng[] getCornerPoints(List<LatLng> points) {
        // Latitude and longitude are collected apart so that each axis gets its own min and max.
        List<Double> latitudes=new ArrayList<>();
        List<Double> longitudes=new ArrayList<>();

        for (LatLng point : points) {
            latitudes.add(point.latitude);
            longitudes.add(point.longitude);
        }

        // An empty list makes Collections.min throw NoSuchElementException.
        Double minLatitude=Collections.min(latitudes);
        Double maxLatitude=Collections.max(latitudes);
        Double minLongitude=Collections.min(longitudes);
        Double maxLongitude=Collections.max(longitudes);

        // Corners can mix points, e.g. (30,120) and (31,119) give start (30,119) and end (31,120).
        LatLng startPoint=new LatLng(minLatitude,minLongitude);
        LatLng endPoint=new LatLng(maxLatitude,maxLongitude);

        return new LatLng[]{startPoint,endPoint};
    }

    public static LatLng[] getCornerPointsOf4(LatLng latLng1,
                                              LatLng latLng2,
                                              LatLng latLng3,
                                              LatLng latLng4){

        List<LatLng> latLngList=new ArrayList<>();

        latLngList.add(latLng1);
        latLngList.add(latLng2);
        latLngList.add(latLng3);
        latLngList.add(latLng4);

        return getCornerPoints(latLngList);
    }

    /**
     * Copies the points into a new list first; the corners come out the same as from
     * getCornerPoints on the input.
     */
    public static LatLng[] getCornerPointsCopy(List<LatLng> points){

        List<LatLng> latLngList=new ArrayList<>();

        for (LatLng latLng : points) {
            latLngList.add(latLng);
        }
        return getCornerPoints(latLngList);
    }

    public static LatLngBounds buildBounds(LatLng southwest, LatLng northeast){

        // The result is the smallest bounds that holds both points.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(southwest);
        builder.include(northeast);

        return builder.build();
    }

}
