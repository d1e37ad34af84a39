// The README's start command: starts the backend replacement on 127.0.0.1 (the port base_url names),
// then runs the app under Robolectric, its Android host, from the launcher intent, and prints the
// screens it reaches. Not part of the app.
package backend;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class StartApp {

    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The user grants what the app asks for at its first start.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity welcome = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            System.out.println("screen: " + welcome.getClass().getSimpleName());
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("no next screen");
                return;
            }
            Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen reached: " + reached.getClass().getSimpleName());
        }
    }
}
