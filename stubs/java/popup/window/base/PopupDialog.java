// Stand-in for the popup window library the app used (no registry serves it): a small
// replacement with only the members this app calls.
package popup.window.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow at the bottom of the activity. While it is shown the activity's window
 * alpha is lowered; it is restored however the popup closes (dismiss, Back or a tap outside).
 */
public class PopupDialog {

    private Activity activity;
    private PopupWindow popupWindow;
    private float backgroundAlpha;
    private float previousAlpha;

    PopupDialog(Activity activity, View contentView, float backgroundAlpha) {
        this.activity = activity;
        this.backgroundAlpha = backgroundAlpha;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(previousAlpha);
            }
        });
    }

    void show() {
        previousAlpha = activity.getWindow().getAttributes().alpha;
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(backgroundAlpha);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
