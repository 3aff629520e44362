/*
 * Turns raw sensor degrees into one of four screen orientations and calls the listener only when
 * that orientation changes. The last orientation is kept in screenOrientation. Each enable()
 * clears it, so the first reading afterwards is treated as the starting point and is reported only
 * when reportInitial is true.
 */
package io.belrero.project2812.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tells its listener when the device is turned to another orientation, not on every sensor
 * reading. reportInitial says whether the first reading after enable() counts as a turn.
 */
public class OrientationManager extends OrientationEventListener {

    public enum ScreenOrientation {
        PORTRAIT, REVERSED_PORTRAIT, LANDSCAPE, REVERSED_LANDSCAPE
    }

    public interface OrientationListener {
        void onOrientationChange(ScreenOrientation orientation);
    }

    private final OrientationListener listener;
    private final boolean reportInitial;
    private ScreenOrientation screenOrientation;

    public OrientationManager(Context context, int rate, OrientationListener listener, boolean reportInitial) {
        super(context, rate);
        this.listener = listener;
        this.reportInitial = reportInitial;
    }

    @Override
    public void enable() {
        // Clearing this before sensing starts again means a turn made while disabled isn't
        // compared with a stale value.
        screenOrientation = null;
        super.enable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown readings, such as a device lying flat, keep the last orientation and report
        // nothing.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        ScreenOrientation current;
        // The bands are 60 to 139 degrees, 140 to 219 and 220 to 299, and everything else counts
        // as portrait. A reading of 90 gives REVERSED_LANDSCAPE, 270 gives LANDSCAPE, and both 350
        // and 10 give PORTRAIT.
        if (orientation >= 60 && orientation < 140) {
            current = ScreenOrientation.REVERSED_LANDSCAPE;
        } else if (orientation >= 140 && orientation < 220) {
            current = ScreenOrientation.REVERSED_PORTRAIT;
        } else if (orientation >= 220 && orientation < 300) {
            current = ScreenOrientation.LANDSCAPE;
        } else {
            current = ScreenOrientation.PORTRAIT;
        }
        ScreenOrientation previous = screenOrientation;
        screenOrientation = current;
        // Suppose reportInitial is false. Readings of 10, then 20, then 270 after enable() only
        // store PORTRAIT at first, stay silent on 20, and report LANDSCAPE once.
        if (current != previous && (previous != null || reportInitial)) {
            listener.onOrientationChange(current);
        }
    }
}
