/*
 * Moves a longitude/latitude pair between two offset forms: polar radius and angle, plus small
 * sine and cosine terms and a fixed shift, with each result rounded to 6 decimals.
 */
package com.dordevex.maintenance.util;

import com.dordevex.maintenance.bean.LngLat;

import java.math.BigDecimal;

public class CoordTransform {

    // π * 3000 / 180
    private static double xPi = 52.35987755982988;

    /**
     * 使6位小数（小数点按4舍5入）
     * */
    static double roundTo6(int decimalCount, double raw){
        // Rounds half up to 6 places, e.g. 116.39742361 becomes 116.397424.
        return new BigDecimal(raw)
                .setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * 百度算法解析
     * 原始坐标转偏移坐标
     * */
    public static LngLat gcj02Encrypt(LngLat lngLat){
        double dLong = lngLat.getLongitude();
        double dLat = lngLat.getLatitude();
        // The radius and angle of the point get small terms that depend on latitude and longitude,
        // and the point is then shifted by +0.0065 and +0.006.
        double dZ = Math.sqrt(dLong*dLong + dLat*dLat) + 0.00002*Math.sin(dLat*xPi);
        double dTheta = Math.atan2(dLat, dLong) + 0.000003*Math.cos(dLong*xPi);

        double gg_lng = dZ*Math.cos(dTheta) + 0.0065;
        double gg_lat = dZ*Math.sin(dTheta) + 0.006;
        // 强制使6位小数(4舍5入)
        return new LngLat(roundTo6(6, gg_lng), roundTo6(6, gg_lat));
    }

    /**
     * 偏移 to 原始
     * */
    public static LngLat gcj02Decrypt(LngLat lngLat){
        // The shift is removed first and the terms are subtracted afterwards; the round trip is
        // only approximate, because the terms are computed from the shifted point instead of the
        // original one.
        double xOff = lngLat.getLongitude()-0.0065;
        double yOff = lngLat.getLatitude()-0.006;

        double dZ = Math.sqrt(xOff*xOff + yOff*yOff) - 0.00002*Math.sin(yOff*xPi);
        double dTheta = Math.atan2(yOff, xOff)-0.000003*Math.cos(xOff*xPi);
        double lng = dZ*Math.cos(dTheta);
        double lat = dZ*Math.sin(dTheta);

        return new LngLat(roundTo6(6, lng), roundTo6(6, lat));
    }
}
