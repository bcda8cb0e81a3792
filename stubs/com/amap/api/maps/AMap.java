// Stands in for the AMap SDK's map: no tiles are drawn; it keeps the camera the app sets.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target;
    private float zoom = 10f;

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }
}
