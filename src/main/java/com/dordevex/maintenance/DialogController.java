/*
 * Wraps a CustomDialog and its Window, forwarding text, view lookup and click wiring to a
 * ViewHolder. DialogParams collects builder-style settings, and apply pushes them in a fixed
 * order. It first builds the ViewHolder from a layout id or a ready view and sets it as the dialog
 * content. Then it installs the holder, applies texts and click listeners, and finally sets window
 * gravity, animations and size. setText, findView and setOnClickListener need setHelper to have
 * run first.
 */
package com.dordevex.maintenance;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dordevex.maintenance.customview.CustomDialog;

public class DialogController {

    private CustomDialog dialogView;
    private ViewHolder helper;
    private Window window;

    public DialogController(CustomDialog dialogView, Window window) {
        this.dialogView = dialogView;
        this.window = window;
    }

    public void setHelper(ViewHolder viewHelper) {
        helper = viewHelper;
    }

    public void setText(int viewId, CharSequence text) {
       helper.setText(viewId, text);

    }

    public <T extends View> T findView(int viewId){

        return helper.findView(viewId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener){

        helper.setOnClick(viewId, listener);
    }


    public CustomDialog getDialogView(){

        return dialogView;
    }

    public Window getWindow(){

        return window;

    }


    /**
     * Plain settings object; layoutId or customView must be set before apply, and width and height
     * default to WRAP_CONTENT.
     */
    public static class DialogParams{

        public int themeResId;

        public boolean cancelable = true;

        public DialogInterface.OnCancelListener cancelListener;

        public DialogInterface.OnDismissListener dismissListener;

        public DialogInterface.OnKeyListener keyListener;

        public View customView;

        public int layoutId;

        public SparseArray<CharSequence> texts = new SparseArray<>();

        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        public Context context;

        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        public int animations = 0;

        public int gravity = Gravity.CENTER;

        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public DialogParams(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public void apply(DialogController mAlert) {

            ViewHolder viewHolder = null;
            if (layoutId != 0){
                viewHolder = new ViewHolder(context, layoutId);
            }

            // When both are set, customView wins, because it replaces the holder built from
            // layoutId.
            if (customView != null){

                viewHolder = new ViewHolder();
                viewHolder.setRootView(customView);

            }

            if (viewHolder == null) {
                throw new IllegalArgumentException("请设置布局setContentView()");
            }



            mAlert.getDialogView().setContentView(viewHolder.getRootView());

            // The holder must be installed before the two loops below, since setText and
            // setOnClickListener go through it.
            mAlert.setHelper(viewHolder);


            // Keys are view ids, so each id receives one text.
            int textArraySize = texts.size();

            for (int i=0; i< textArraySize; i++){

                mAlert.setText(texts.keyAt(i), texts.valueAt(i));
            }

            int clickArraySize = clickListeners.size();
            for (int i=0; i< clickArraySize;i++){
                mAlert.setOnClickListener(clickListeners.keyAt(i), clickListeners.valueAt(i));
            }


            Window window = mAlert.getWindow();
            window.setGravity(gravity);


            // 0 leaves the window's default animations in place.
            if (animations != 0){
                window.setWindowAnimations(animations);

            }

           WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);

        }
    }
}
