/*
 * Checks GuideActivity's three pages, one dot each, with the enabled dot following the current
 * page. The entrance on the last page marks the first install as done and opens login, or Main
 * once a phone is stored. A later launch through WelcomeActivity then goes straight to login.
 */
package com.dordevex.maintenance;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dordevex.maintenance.page.activity.GuideActivity;
import com.dordevex.maintenance.page.activity.LoginActivity;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.dordevex.maintenance.page.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The guide's pages and dots, and its entrance on the third page. */
public class GuideTest extends AppTest {

    private GuideActivity guide;

    private void enterFromTheLastPage() {
        guide = start(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        idle();
        guide.findViewById(R.id.tv_entrance).performClick();
        idle();
    }

    @Test
    public void theDotFollowsThePage() {
        guide = start(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll_points_guide);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            idle();
            for (int i = 0; i < 3; i++) {
                // Exactly the dot matching the page is enabled.
                assertEquals("page " + page + ", dot " + i, i == page, dots.getChildAt(i).isEnabled());
            }
        }
    }

    @Test
    public void theEntranceOpensLoginAndTheNextLaunchSkipsTheGuide() throws Exception {
        enterFromTheLastPage();
        assertFalse(UserSession.isFirstInstall());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The launcher intent goes through WelcomeActivity, whose next screen is only polled for,
        // not expected at once.
        start(WelcomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        final Intent[] next = new Intent[1];
        // nextStarted removes what it returns, so the condition keeps the intent it found in the
        // array.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return (next[0] = nextStarted()) != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void theEntranceOpensMainWhenAPhoneIsStored() {
        // A stored phone sends the entrance to Main instead of login.
        UserSession.savePhone("13800138000");
        enterFromTheLastPage();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
