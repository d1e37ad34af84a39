// Stand-in for Tencent's Bugly crash-report SDK: the served SDK opens SQLite and contacts
// Tencent's servers, which cannot run under Robolectric on Arm. This plain replacement only logs
// crashes.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/**
 * Records the app id and installs, once per process, a default uncaught-exception handler that
 * logs the crash and hands it on to the handler that was there before.
 */
public final class Bugly {

    private static final String TAG = "Bugly";

    private static String appId;
    private static boolean installed;

    private Bugly() {
    }

    /**
     * The context and isDebug arguments are ignored here, while Bugly uses them to set itself up.
     */
    public static synchronized void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e(TAG, "crash in thread " + thread.getName() + " (app id " + Bugly.appId + ")", error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
