// Stands in for the AMap SDK's UiSettings: which gestures and controls the map allows.
package com.amap.api.maps;

/**
 * The flags are only stored and never read here; the real AMap UiSettings applies them to the map.
 */
public final class UiSettings {
    boolean rotateGestures = true;
    boolean scrollGestures = true;
    boolean tiltGestures = true;
    boolean scaleControls = true;
    boolean zoomControls = true;
    boolean zoomGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
