/*
 * Static device helpers: one shared camera opened on demand and released explicitly, plus version,
 * keyboard, display size and status bar height lookups. All of them go through the app context or
 * activity held in shared static data.
 */
package com.solsaren.ideacolor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.solsaren.ideacolor.StaticData;

public class DeviceManager {
    /*
     * Camera
     */
    private static Camera camera;

    public static boolean hasCamera() {
        return StaticData.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns the cached camera if one is open; otherwise it opens the default camera and rotates
     * its preview 90 degrees for portrait. If opening throws, the error is logged and null is
     * returned.
     */
    public static Camera getCamera() {
        if (camera != null)
            return camera;

        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return camera;
    }

    public static void releaseCamera() {
        if (camera == null)
            return;

        // Clearing the field after release lets the next getCamera open the camera again.
        camera.release();
        camera = null;
    }

    /**
     * Whether the device runs Android 4.4 (KitKat) or newer
     * @return true on KitKat or newer
     */
    public static boolean isKitKatOrNewer(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void hideSoftKeyboard() {
        StaticData.mainActivity.hideSoftKeyboard();
    }

    // Get display size
    public static int[] getDisplaySize() {
        WindowManager wm = (WindowManager) StaticData.appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return  new int[] {
                metrics.widthPixels,
                metrics.heightPixels
        };
    }

    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when the system has no such dimen resource, and -1 then reports
        // that the height is unknown.
        int id = StaticData.appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0)
            return StaticData.appContext.getResources().getDimensionPixelSize(id);
        return -1;
    }
}
