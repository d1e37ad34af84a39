package com.dordevex.maintenance;

import android.content.Intent;

import com.dordevex.maintenance.page.activity.GuideActivity;
import com.dordevex.maintenance.page.activity.LoginActivity;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.dordevex.maintenance.page.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 1: the launcher intent, the permissions, and the screen opened after the splash. */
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
}
