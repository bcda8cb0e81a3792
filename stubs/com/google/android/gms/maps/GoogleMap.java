// Stands in for Google Maps' map: no tiles are drawn; it keeps the camera the app sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target;
    private float zoom;

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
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
