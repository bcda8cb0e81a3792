// Stands in for the AMap SDK's map: no tiles are drawn; it keeps the camera the app sets and tells the
// camera listener of each move (change, then change finished) and the touch listener of touches on its view.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    private final UiSettings uiSettings = new UiSettings();
    private LatLng target;
    private float zoom = 10f;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        if (cameraChangeListener != null && target != null) {
            CameraPosition position = new CameraPosition(target, zoom);
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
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

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    /** A touch on the map's view (the view hands its touches here). */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }
}
