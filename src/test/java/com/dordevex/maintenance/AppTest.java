/*
 * Base for Robolectric tests that run the app against an in-process Backend. Before each test it
 * resets ButterKnife's click flag and starts the backend. It then points both the saved "setting"
 * preferences and AppConstants.serverUrl at the backend and grants every permission the manifest
 * requests; after each test it stops the backend. Subclasses sign in with signIn, drive screens
 * with start, click and startNext, and wait with waitFor for answers from other threads.
 */
package com.dordevex.maintenance;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.dordevex.maintenance.bean.LoadSuccessBean;
import com.dordevex.maintenance.util.SpUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app's tests: the backend replacement in-process on a free port, the app
 * pointed at it through the "setting" file as EnvActivity saves it, and helpers that drive the
 * screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Fits PhoneValidator's pattern (1, then 3, then nine digits), so screens that validate the
     * number accept it.
     */
    protected static final String PHONE = "13812345678";

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // ButterKnife's click debouncing is one static flag, switched back on by a runnable posted
        // to the clicked view; a test that ends before that runnable runs leaves clicks off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Port 0 asks the system for any free port, which backend.port() reads back.
        backend = Backend.start(0);
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are stored before any activity reads them.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("is_test_server", true)
                .putString("test_server", "http://127.0.0.1:" + backend.port() + "/").commit();
        // Also set directly, so code reading AppConstants.serverUrl reaches the test backend
        // without going through the preferences.
        AppConstants.serverUrl = "http://127.0.0.1:" + backend.port() + "/";
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Runtime permission checks then pass without any request dialog.
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A multipart POST to the backend as the app sends it; a File value goes as a file part. */
    protected String post(String path, Object... fields) throws IOException {
        // fields alternate name and value, so post("weibaoVerify", "Mobile", PHONE, "Code", code)
        // sends two parts. An odd count throws on the missing value.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof File) {
                File file = (File) fields[i + 1];
                // Every file part is labelled image/png, whatever the file holds.
                body.addFormDataPart((String) fields[i], file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            } else {
                body.addFormDataPart((String) fields[i], String.valueOf(fields[i + 1]));
            }
        }
        // Runs synchronously on the calling thread and returns the raw body text.
        return new OkHttpClient().newCall(new Request.Builder().url(base() + path).post(body.build()).build())
                .execute().body().string();
    }

    protected String base() {
        return "http://127.0.0.1:" + backend.port() + "/";
    }

    /** The code that the backend "texts" to the phone while the action runs, read from its output. */
    protected String textedCode(String phone, Action action) throws Exception {
        // System.out is swapped for a buffer while the action runs and restored in finally, so a
        // failing action does not leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        // Only the first match of the form "code for 13812345678: 1234" counts; when nothing
        // matches, assertTrue fails the test.
        Matcher code = Pattern.compile("code for " + phone + ": (\\d{4})").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        return code.group(1);
    }

    /** Signs in through the backend and saves the session as LoginActivity.onLoginSuccess does. */
    protected void signIn() throws Exception {
        String code = textedCode(PHONE, new Action() {
            @Override
            public void run() throws Exception {
                post("weibaoLogin", "Mobile", PHONE);
            }
        });
        // The second post trades the texted code for the worker's id, name and token.
        LoadSuccessBean bean = new Gson().fromJson(post("weibaoVerify", "Mobile", PHONE, "Code", code), LoadSuccessBean.class);
        SpUtils.putString("save_user_name", bean.getResponse().getName());
        UserSession.saveLoginInfo(bean.getResponse().getId(), PHONE, bean.getResponse().getSign());
    }

    /** A tap on a bound view, then the main looper idled. */
    protected void click(View view) {
        // Idling runs the work the click posted to the main looper before the test checks results.
        view.performClick();
        idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is visible when
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the activity that the app asked for last, as Android would. */
    protected Activity startNext() throws Exception {
        // Takes the intent off Robolectric's record, so the same intent is not started twice.
        Intent next = shadowOf(app).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper until the condition holds, for answers that arrive on other threads. */
    protected void waitFor(Condition condition) throws Exception {
        // 200 rounds of idling plus a 25 ms sleep give roughly five seconds before the
        // AssertionError.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Like startNext, this consumes the intent it returns.
     */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    protected interface Action {
        void run() throws Exception;
    }
}
