/*
 * Dialog whose layout, texts and click listeners the Builder collects into
 * DialogController.DialogParams. create() applies them to a DialogController. The dialog owns that
 * controller, and findView reaches the content views through it.
 */
package com.dordevex.maintenance.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dordevex.maintenance.DialogController;

/**
 * 由 DialogController 填充布局、文字和点击事件的对话框
 */
public class CustomDialog extends Dialog {

    private DialogController controller;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Built in the constructor, so that create() can hand it to params.apply before anything
        // is shown.
        controller = new DialogController(this, getWindow());
    }

    public <T extends View> T findView(int viewId) {
        return controller.findView(viewId);
    }

    public static class Builder {

        private DialogController.DialogParams params;

        public Builder(Context context) {
            params = new DialogController.DialogParams(context, 0);
        }

        public Builder setContentView(int layoutId) {
            params.layoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            // Stored under the view id, so setting the same id twice keeps the later text.
            params.texts.put(viewId, text);
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            params.clickListeners.put(viewId, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(params.context, params.themeResId);
            params.apply(dialog.controller);
            // Cancelability comes from params here, and a later setCancelable on the dialog, as
            // DialogHelper calls it, overrides it.
            dialog.setCancelable(params.cancelable);
            return dialog;
        }
    }
}
