/*
 * Reads and sets a view's elevation, going straight through to the View methods.
 */
package viewcompat;

import android.view.View;

/**
 * A view's elevation.
 */
public final class ViewElevation {
    public static float getElevation(View view) {
        return view.getElevation();
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
