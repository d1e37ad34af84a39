/*
 * Sends a status request for an id and signature and reports the result to a CommonView: the raw
 * reply as a warning on success, and a bare error notice on failure. It posts the same "status"
 * request as CarLoader's status check but handles the reply differently.
 */
package com.dordevex.maintenance.util.account;

import android.app.Activity;

import com.dordevex.maintenance.callback.CommonView;
import com.dordevex.maintenance.okhttp.RequestManager;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.RequestException;

import java.util.HashMap;
import java.util.Map;

public class StatusChecker {

    private Activity activity;
    private CommonView callback;

    public StatusChecker(Activity activity, CommonView callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void check(int id, String sig, boolean showLoading) {
        requestStatus(id, sig, showLoading);
    }

    private void requestStatus(int id, String sig, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);
        params.put("Sig", sig);

        RequestManager.getInstance().request(activity, "status", 15, params, new DialogCallback<String>(activity) {
            @Override
            public void onSuccess(String response) {
                // The reply string is shown as a warning as it arrives, with no check of its
                // content.
                callback.showWarning(response);
            }

            @Override
            public void onError(int code, RequestException exception) {
                // Any error, whatever its code, calls the view's onStatusError().
                callback.onStatusError();
            }
        }, true, showLoading);
    }
}
