/*
 * Callback base that ties a LoadingDialog to a request: onLoading shows it with the given
 * dismissible flag, and onFinish and onFailure close it.
 */
package com.dordevex.maintenance.okhttp.http;

import android.app.Activity;
import android.content.Context;

import com.dordevex.maintenance.customview.LoadingDialog;

/**
 * @描述：特定的回调
 */
public abstract class DialogCallback<T> extends ResponseCallback<T> {

    private Context context;
    private LoadingDialog dialog;

    public Context getContext() {
        return context;
    }

    public DialogCallback(Context context) {
        this.context = context;
        dialog = new LoadingDialog(this.context);
    }

    @Override
    public void onLoading(boolean dialog) {
        this.dialog.setDismissible(dialog);
        this.dialog.show();
    }

    @Override
    public void onFailure(RequestException e) {
        dismissDialog();
    }

    @Override
    public void onFinish() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (isActivityAlive(context) && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean isActivityAlive(Context context) {
        // The constructor's context must be an Activity; any other Context makes this cast throw
        // when the dialog is dismissed.
        return !((Activity) context).isFinishing();
    }
}
