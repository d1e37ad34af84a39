/*
 * Sends two server requests for a screen, a car list near a location and a status check, and
 * passes each reply or failure to the DataView given at construction. The public methods only
 * forward their arguments to private builders. Each builder puts the values in a parameter map and
 * hands it to the shared RequestManager with a DialogCallback bound to the same Activity.
 */
package com.dordevex.maintenance.util.account;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.callback.DataView;
import com.dordevex.maintenance.okhttp.RequestManager;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.RequestException;

import java.util.HashMap;
import java.util.Map;

public class CarLoader {

    private Activity activity;
    private DataView callback;
    private BroadcastReceiver receiver;

    public CarLoader(Activity activity, DataView callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadCars(int id, String sig, double lat, double lng, int cityId, boolean showLoading) {
        requestCars(id, sig, lat, lng, cityId, showLoading);
    }

    public void checkStatus(int id, String sig, boolean showLoading) {
        requestStatus(id, sig, showLoading);
    }

    private void requestCars(int id, String sig, double lat, double lng, int cityId, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);
        params.put("Sig", sig);
        params.put("Lat", lat);
        // Longitude is sent under the key "Lon"; each key is an exact string, so renaming one
        // changes what the server receives.
        params.put("Lon", lng);
        params.put("CityId", cityId);

        RequestManager.getInstance().request(activity, "getAllCar", 15, params, new DialogCallback<String>(activity) {
            @Override
            public void onSuccess(String response) {
                // A successful car list is passed on unparsed, as the raw response string.
                callback.showMessage(response);
            }

            @Override
            public void onError(int code, RequestException exception) {
                // Failures of the car request go to the view with the exception, and no toast is
                // shown here.
                callback.onRequestFailed(exception);
            }
        }, true, showLoading);
    }

    private void requestStatus(int id, String sig, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);
        params.put("Sig", sig);

        RequestManager.getInstance().request(activity, "status", 15, params, new DialogCallback<String>(activity) {
            @Override
            public void onSuccess(String response) {
                callback.showStatus(response);
            }

            @Override
            public void onError(int code, RequestException exception) {
                // Only error code 4 shows the exception message as a short toast, while
                // hideProgress runs for every error code.
                if(code == 4) {
                    AppConstants.toastHelper.showShort(exception.getMessage());
                }
                callback.hideProgress();
            }
        }, true, showLoading);
    }

    public void stop() {
        if(receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
