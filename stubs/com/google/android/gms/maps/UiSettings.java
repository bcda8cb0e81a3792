// Stands in for Google Maps' UiSettings: which gestures the map allows.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean scrollGestures = true;
    boolean zoomGestures = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
