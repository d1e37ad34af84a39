package com.dordevex.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dordevex.maintenance.page.activity.AboutOurActivity;
import com.dordevex.maintenance.page.activity.CarGuideActivity;
import com.dordevex.maintenance.page.activity.LoginActivity;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.dordevex.maintenance.page.activity.MyGuideActivity;
import com.dordevex.maintenance.page.activity.UserAgreement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** About, the agreement, the guides, and the intents Main answers. */
public class ScreensTest extends AppTest {

    private ActivityController<MainActivity> main;

    private void startMain() throws Exception {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String dialogMessage() {
        return text(lastDialog().getWindow().getDecorView(), R.id.dialog_message);
    }

    private void assertLoggedOutToLogin() {
        assertEquals(-1, UserSession.getUserId());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void aboutShowsVersionPhoneAndAgreementAndLogsOutThroughMain() throws Exception {
        startMain();
        AboutOurActivity about = start(AboutOurActivity.class);
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(versionName, text(about.getWindow().getDecorView(), R.id.tv_version));

        about.findViewById(R.id.phone_service).performClick();
        idle();
        assertEquals(app.getString(R.string.phone_company), dialogMessage());
        lastDialog().findViewById(R.id.dialog_cancel).performClick();
        about.findViewById(R.id.user_agreement).performClick();
        idle();
        assertEquals(UserAgreement.class.getName(), nextStarted().getComponent().getClassName());

        about.findViewById(R.id.logoutButton).performClick();
        idle();
        assertEquals("是否退出当前账号？", dialogMessage());
        lastDialog().findViewById(R.id.dialog_confirm).performClick();
        idle();
        Intent toMain = nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(about.isFinishing());
        main.newIntent(toMain);
        idle();
        assertLoggedOutToLogin();
    }

    /** Robolectric's legacy Paint drops the fake-bold flag, which a phone's Paint keeps. */
    @Implements(Paint.class)
    public static class BoldKeepingPaint extends ShadowPaint {
        @Implementation
        protected void setFakeBoldText(boolean bold) {
            setFlags(bold ? getFlags() | Paint.FAKE_BOLD_TEXT_FLAG : getFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }

    /** Rows 0 and 8 are bold headings with their text hidden; every other row shows its text. */
    private void assertHeadingsAtZeroAndEight(RecyclerView list) {
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            idle();
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            boolean heading = row == 0 || row == 8;
            assertEquals("row " + row, heading, ((TextView) item.findViewById(R.id.text_title)).getPaint().isFakeBoldText());
            assertEquals("row " + row, heading ? View.GONE : View.VISIBLE, item.findViewById(R.id.text_common).getVisibility());
            assertEquals("row " + row, heading, text(item, R.id.text_common).isEmpty());
        }
    }

    @Test
    @Config(shadows = BoldKeepingPaint.class)
    public void theAgreementAndTheGuidesShowTheirTexts() {
        RecyclerView agreement = (RecyclerView) start(UserAgreement.class).findViewById(R.id.recyclerview);
        assertEquals(19, agreement.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.user_agreement_title1), text(agreement.getChildAt(0), R.id.text_title));
        assertHeadingsAtZeroAndEight(agreement);

        RecyclerView guide = (RecyclerView) start(CarGuideActivity.class).findViewById(R.id.recyclerview);
        assertEquals(16, guide.getAdapter().getItemCount());
        assertHeadingsAtZeroAndEight(guide);
        guide.scrollToPosition(8);
        idle();
        assertEquals(app.getString(R.string.common_problem_title0), text(guide.findViewHolderForAdapterPosition(8).itemView, R.id.text_title));

        Activity myGuide = start(MyGuideActivity.class);
        assertEquals(app.getString(R.string.my_user), text(myGuide.getWindow().getDecorView(), R.id.toolbar_title));
        myGuide.findViewById(R.id.menu_left).performClick();
        idle();
        assertTrue(myGuide.isFinishing());
    }

    @Test
    public void mainAnswersFromAuthenticationAndExitToken() throws Exception {
        startMain();
        DrawerLayout drawer = (DrawerLayout) main.get().findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        main.newIntent(new Intent(app, MainActivity.class).putExtra("exit_setting", "from_authentication"));
        DrawerTest.settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        main.newIntent(new Intent(app, MainActivity.class).putExtra("exit_setting", "exit_token")
                .putExtra("mTokenOutData", "登录已过期，请重新登录"));
        idle();
        assertEquals("登录已过期，请重新登录", dialogMessage());
        assertTrue(UserSession.getUserId() > 0);
        lastDialog().findViewById(R.id.dialog_confirm).performClick();
        idle();
        assertLoggedOutToLogin();
    }
}
