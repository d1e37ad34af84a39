package com.dordevex.maintenance;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dordevex.maintenance.customview.CustomDialog;
import com.dordevex.maintenance.page.activity.ActivityStack;
import com.dordevex.maintenance.page.activity.LoginActivity;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.dordevex.maintenance.page.activity.MaintenanceRecordActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A request answered with Result 4 (a Sig the server does not know) logs out once. */
public class TokenExpiryTest extends AppTest {

    @Before
    public void freshStart() {
        // as a new process: the guard at its initial value, no MainActivity registered yet
        AppConstants.notificationEnabled = true;
        ActivityStack.current = null;
    }

    @Test
    public void expiredSessionShowsTheMessageOnceAndConfirmLogsOut() throws Exception {
        UserSession.saveLoginInfo(3, "13800138000", "expired");
        MainActivity main = start(MainActivity.class);
        MaintenanceRecordActivity records = start(MaintenanceRecordActivity.class,
                new Intent(main, MaintenanceRecordActivity.class).putExtra("carId", "1"));
        waitFor(() -> lastDialog() instanceof CustomDialog);
        Dialog expired = lastDialog();
        assertTrue(expired.isShowing());
        assertEquals("登录已过期，请重新登录",
                ((TextView) expired.findViewById(R.id.dialog_message)).getText().toString());

        records.onRefresh(); // a second request answered with Result 4
        Dialog loading = lastDialog();
        waitFor(() -> !loading.isShowing());
        assertSame(loading, lastDialog());
        assertTrue(expired.isShowing());

        expired.findViewById(R.id.dialog_confirm).performClick();
        idle();
        assertFalse(expired.isShowing());
        assertEquals(-1, UserSession.getUserId());
        assertEquals("", UserSession.getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(records.isFinishing());
        assertTrue(main.isFinishing());
    }
}
