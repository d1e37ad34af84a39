/*
 * Drives MainActivity's left drawer while signed in: its first row logs out through a confirmation
 * dialog, which clears the session, stores the exit coordinates and starts login. Back first
 * closes an open drawer, then needs two presses within two seconds to finish Main, and leaving
 * this way also stores the exit coordinates.
 */
package com.dordevex.maintenance;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dordevex.maintenance.page.activity.LoginActivity;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.dordevex.maintenance.util.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main's drawer with its logout, and Back. */
public class DrawerTest extends AppTest {

    private MainActivity main;

    private void startMain() throws Exception {
        signIn();
        main = start(MainActivity.class);
        idle();
    }

    private void back() {
        // Sends Back straight to onKeyDown, then runs whatever it posted.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void theDrawerLogsOutToLogin() throws Exception {
        startMain();
        main.findViewById(R.id.menu_left).performClick();
        // Lets a second of posted work run so the drawer's list has laid out its rows.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_activity_record);
        View row = list.getChildAt(0);
        assertEquals("退出登录", ((TextView) row.findViewById(R.id.text_left)).getText().toString());

        row.performClick();
        idle();
        Dialog dialog = lastDialog();
        assertEquals("是否退出当前账号？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idle();
        // Logout leaves user id -1 and auto-login off.
        assertEquals(-1, UserSession.getUserId());
        assertFalse(UserSession.isAutoLogin());
        // The last location is saved as text with four decimals under these keys.
        assertEquals("0.2097", SpUtils.getString("save_user_exit_lat"));
        assertEquals("0.2114", SpUtils.getString("save_user_exit_lon"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Runs the display frames that move the drawer: nothing draws under Robolectric. */
    static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms, about one second, each advancing the clock and letting the drawer
        // step its slide.
        for (int i = 0; i < 60; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(drawer.getContext().getMainLooper()).idle();
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        startMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menu_left).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        String hint = main.getString(R.string.quit_again);
        back();
        // The first Back only closes the drawer and shows no exit hint.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(hint.equals(lastToast()));

        back();
        assertEquals(hint, lastToast());
        Thread.sleep(2100); // Main reads the wall clock
        // More than two seconds have passed, so this press counts as a first press again and Main
        // stays; the next one finishes it.
        back();
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
        // Leaving by Back also saves the exit latitude.
        assertEquals("0.2097", SpUtils.getString("save_user_exit_lat"));
    }
}
