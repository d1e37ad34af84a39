/*
 * A Dialog whose only content is an indeterminate ProgressBar. By default the back key still
 * closes it, until setDismissible(false) is called.
 */
package com.dordevex.maintenance.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 网络请求时的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    /**
     * 能否用返回键或点击外部关闭
     */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
