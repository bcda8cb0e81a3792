// Stands in for Google Maps' map: no tiles are drawn; it keeps the camera the app sets and tells the idle
// listener once each move has ended.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final UiSettings uiSettings = new UiSettings();
    private LatLng target;
    private float zoom;
    private OnCameraIdleListener cameraIdleListener;

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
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

    /** Where the map looks; null before the camera was first moved. */
    public CameraPosition getCameraPosition() {
        return target == null ? null : new CameraPosition(target, zoom);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }
}
