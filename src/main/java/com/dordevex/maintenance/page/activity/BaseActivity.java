/*
 * Base for the app's screens. onCreate fixes the setup order: status-bar flags, content view from
 * getLayoutId, registration in ActivityStack, view binding, then initData, loadData and
 * onInitFinished. Because of that order, subclasses can use bound views in both hooks. onDestroy
 * removes the activity from ActivityStack. dispatchTouchEvent hides the soft keyboard when a press
 * lands outside the focused EditText.
 */
package com.dordevex.maintenance.page.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle();
        setContentView(getLayoutId());
        ActivityStack.push(this);
        // Binding must follow setContentView so the views exist; every subclass hook below runs
        // with fields already filled.
        ButterKnife.bind(this);
        initListeners();
        initData(savedInstanceState);
        loadData();
        onInitFinished();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.finishAndRemove(this);
    }

    private void initListeners() {
    }

    private void setStatusBarStyle() {
        // From API 19 the translucent status flag is OR'ed into the existing window flags, so
        // other flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    localLayoutParams.flags;
        }

        // From API 23 the status bar gets dark icons and the layout extends beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Optional hook, empty by default, and always the last step of onCreate.
     */
    protected void onInitFinished() {
    }

    protected abstract void loadData();

    /**
     * Only finishes the activity. Subclasses route their toolbar back button through it.
     */
    protected void back() {
        this.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // Focus is checked only on ACTION_DOWN. The keyboard is hidden first, and the event is
        // then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                hideSoftInputFromWindow(view);
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go straight to the window. If nothing there consumes the event, the
            // activity's onTouchEvent decides, as in Activity's own dispatch.
            if (getWindow().superDispatchTouchEvent(ev)) {
                result = true;
            } else {
                result = onTouchEvent(ev);
            }
        }
        return result;
    }

    /**
     * view must be non-null because its window token is read. The only caller here passes it after
     * isTouchOutsideEditText returned true, which needs a non-null view.
     */
    public void hideSoftInputFromWindow(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-window rectangle; a null or non-EditText view gives false. Comparisons are strict, so an
     * EditText at left 100 with width 200 counts x=150 as inside but x=100 or x=300 as outside.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean result = false;
        if (null != view) {
            if (view instanceof EditText) {
                int[] leftTop = new int[]{0, 0};

                view.getLocationInWindow(leftTop);
                int left = leftTop[0], top = leftTop[1], bottom = top + view.getHeight(),
                        right = left + view.getWidth();
                if (!((event.getX() > left) && (event.getX() < right)
                        && (event.getY() > top) && (event.getY() < bottom))) {
                    result = true;
                }
            }
        }

        return result;
    }
}
