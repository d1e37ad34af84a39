// Stand-in for the popup window library the app used (no registry serves it): a small
// replacement with only the members this app calls.
package popup.window.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds a PopupDialog over an activity: inflates the content layout, hands the view to the
 * ViewCreatedListener, and shows it at the bottom of the screen.
 */
public class PopupBuilder {

    public interface ViewCreatedListener {
        void onViewCreated(View view);
    }

    private Activity activity;
    private int contentViewId;
    private ViewCreatedListener viewCreatedListener;
    private float backgroundAlpha = 1f;

    private PopupBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PopupBuilder with(Activity activity) {
        return new PopupBuilder(activity);
    }

    public PopupBuilder setContentView(int layoutResId) {
        contentViewId = layoutResId;
        return this;
    }

    public PopupBuilder setViewCreatedListener(ViewCreatedListener listener) {
        viewCreatedListener = listener;
        return this;
    }

    /**
     * Alpha of the activity's window while the popup is shown (1 leaves it as is).
     */
    public PopupBuilder setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        return this;
    }

    /**
     * Builds the popup and shows it.
     */
    public PopupDialog create() {
        View view = LayoutInflater.from(activity).inflate(contentViewId, null);
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated(view);
        }
        PopupDialog dialog = new PopupDialog(activity, view, backgroundAlpha);
        dialog.show();
        return dialog;
    }
}
