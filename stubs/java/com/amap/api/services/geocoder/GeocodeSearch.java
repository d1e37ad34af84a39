// Stand-in for AMap's GeocodeSearch: reverse geocoding answers, on the main looper with code 1000,
// an address made from the point itself (AMap's servers are out of reach); with no network, a null
// result and a network error code. Not the real SDK.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectivityManager connectivity;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (connectivity.getActiveNetworkInfo() == null) {
                    listener.onRegeocodeSearched(null, 1804);
                } else {
                    // The query's search radius and coordinate type are ignored here, while AMap
                    // looks for an address within that radius of the point.
                    String address = String.format(Locale.US, "北纬%.4f 东经%.4f 附近",
                            query.point.getLatitude(), query.point.getLongitude());
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), 1000);
                }
            }
        });
    }
}
