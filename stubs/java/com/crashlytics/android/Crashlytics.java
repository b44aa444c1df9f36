/*
 * Stand-in for the Crashlytics kit (crash-reporting service; not served by any registry here).
 * logException logs the throwable on the device with android.util.Log and sends nothing.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception (not sent)", throwable);
    }
}
