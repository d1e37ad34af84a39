// Stand-in for the device's background location service library: only remembers that it was
// started. Not the real library.
package com.location.service;

import android.app.Application;

public class LocationHelper {
    private static boolean running;

    public static boolean isLocationServiceRunning(Application application) {
        return running;
    }

    public static void startLocationService(Application application) {
        running = true;
    }
}
