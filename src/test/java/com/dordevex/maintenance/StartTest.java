package com.dordevex.maintenance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.dordevex.maintenance.page.activity.GuideActivity;
import com.dordevex.maintenance.page.activity.LoginActivity;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.dordevex.maintenance.page.activity.WelcomeActivity;
import com.dordevex.maintenance.util.permission.PermissionUtils;
import com.dordevex.maintenance.util.permission.annotation.PermissionDenied;
import com.dordevex.maintenance.util.permission.annotation.PermissionGranted;
import com.dordevex.maintenance.util.permission.annotation.PermissionNeverAsk;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher intent, the permissions, and the screen opened after the splash. */
public class StartTest extends AppTest {

    private String screenAfterSplash() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        start(WelcomeActivity.class, launcher);
        final Intent[] next = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        return next[0].getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTheGuide() throws Exception {
        assertEquals(GuideActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void laterLaunchesOpenLoginOrMainByAutoLogin() throws Exception {
        UserSession.markNotFirstInstall();
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
        UserSession.saveLoginInfo(7, "13800138000", "sig");
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsDialogAndTheToast() throws Exception {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"};
        shadowOf(app).denyPermissions(permissions);
        WelcomeActivity welcome = start(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(111, shadowOf(welcome).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        welcome.onRequestPermissionsResult(111, permissions, denied);
        idle();
        assertEquals(app.getString(R.string.toast_permission_fail), lastToast());
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        welcome.onRequestPermissionsResult(111, permissions, denied);
        idle();
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(welcome.isFinishing());
        assertNull(nextStarted());
    }

    /** A screen that records which annotated permission callback ran. */
    public static class Recorder extends Activity {
        final StringBuilder calls = new StringBuilder();

        @PermissionGranted(requestCode = 1)
        void granted1() {
            calls.append("granted1 ");
        }

        @PermissionGranted(requestCode = 2)
        void granted2() {
            calls.append("granted2 ");
        }

        @PermissionDenied(requestCode = 1)
        void denied1() {
            calls.append("denied1 ");
        }

        @PermissionNeverAsk(requestCode = 1)
        void neverAsk1() {
            calls.append("neverAsk1 ");
        }
    }

    @Test
    public void permissionResultsReachTheMethodAnnotatedForTheirCode() {
        Recorder recorder = Robolectric.buildActivity(Recorder.class).setup().get();
        String[] camera = {"android.permission.CAMERA"};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        PermissionUtils.onRequestPermissionsResult(recorder, 1, camera, granted);
        PermissionUtils.onRequestPermissionsResult(recorder, 2, camera, granted);
        PermissionUtils.onRequestPermissionsResult(recorder, 1, camera, denied);
        PermissionUtils.onRequestPermissionsResult(recorder, 3, camera, denied);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(camera[0], true);
        PermissionUtils.onRequestPermissionsResult(recorder, 1, camera, denied);
        // all granted already: request() calls the granted method at once
        PermissionUtils.from(recorder).setRequestCode(2).setPermissions(camera).request();
        assertEquals("granted1 granted2 denied1 neverAsk1 granted2 ", recorder.calls.toString());

        shadowOf(app).denyPermissions(camera);
        PermissionUtils.from(recorder).setRequestCode(1).setPermissions(camera).request();
        assertEquals(1, shadowOf(recorder).getLastRequestedPermission().requestCode);
        assertEquals("granted1 granted2 denied1 neverAsk1 granted2 ", recorder.calls.toString());
    }
}
