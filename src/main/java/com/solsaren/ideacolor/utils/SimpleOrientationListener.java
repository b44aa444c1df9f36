package com.solsaren.ideacolor.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * Orientation listener that reports the device angle (0-359 degrees) together with the angle
 * reported before it, and only when the angle changes.
 */
public abstract class SimpleOrientationListener extends OrientationEventListener {

    /**
     * Starts at 0, so a first reading of exactly 0 is never reported, and the first change reports
     * 0 as the previous angle.
     */
    private int lastOrientation = 0;

    public SimpleOrientationListener(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown readings are dropped without touching lastOrientation, so the next real angle is
        // compared with the last known one.
        if (orientation == ORIENTATION_UNKNOWN || orientation == lastOrientation) {
            return;
        }
        // The previous angle has to be read before it is overwritten.
        int previous = lastOrientation;
        lastOrientation = orientation;
        onSimpleOrientationChanged(previous, orientation);
    }

    public abstract void onSimpleOrientationChanged(int previousOrientation, int orientation);
}
