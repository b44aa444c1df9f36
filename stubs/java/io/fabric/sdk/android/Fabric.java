/*
 * Stand-in for the Fabric SDK's entry point (crash-reporting service; not served by any registry
 * here). with(...) only logs on the device which kits were started: no key is read, nothing is sent.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final String TAG = "Fabric";

    public static Fabric with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i(TAG, "Started " + kit.getClass().getSimpleName() + " (local stand-in, nothing is sent)");
        }
        return new Fabric();
    }
}
