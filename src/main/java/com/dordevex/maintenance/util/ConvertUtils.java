/*
 * Conversions between forms of data: an InputStream read fully into a byte array, map coordinates
 * converted between LatLng and LatLonPoint one at a time or as a list, and a Bitmap scaled by one
 * factor on both sides.
 */
package com.dordevex.maintenance.util;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    /**
     * Chunk size for each read in readAllBytes, 2048 bytes.
     */
    public static int bufferSize = 1024 * 2;
    /**
     * 从输入流中读取字节
     * */
    public static byte[] readAllBytes(InputStream is) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        byte[] data=new byte[bufferSize];
        int len;
        // Loops until read returns -1; an empty stream gives an empty array, and the stream is not
        // closed here.
        while ((len=is.read(data,0,bufferSize))!=-1) {

            byteArrayOutputStream.write(data,0,len);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * LatLng --> LatLonPoint
     * */
    public static LatLonPoint toLatLonPoint(LatLng bMapGeoPoint){
        return new LatLonPoint(bMapGeoPoint.latitude, bMapGeoPoint.longitude);
    }

    public static LatLng toLatLng(LatLonPoint latLonPoint){
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * LatLonPoint->LatLng
     * */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPointList){
        ArrayList<LatLng> latLngArrayList=new ArrayList<>();
        // Points keep their order, and an empty input list gives an empty list.
        for (LatLonPoint latLonPoint : latLonPointList) {
            latLngArrayList.add(toLatLng(latLonPoint));
        }
        return latLngArrayList;
    }

    /**
     * 缩放bitmap对象
     * */
    public static Bitmap scaleBitmap(Bitmap target, float scaleVal){

        if(null==target){
            return null;
        }

        // Sides are cut toward zero, e.g. width 101 at scale 0.5 gives 50.5, which becomes 50.
        int fixWidth= (int) (target.getWidth()*scaleVal);
        int fixHeight= (int) (target.getHeight()*scaleVal);

        return Bitmap.createScaledBitmap(target,fixWidth,fixHeight,true);
    }
}
