/*
 * Keeps a camera previewing on this view's surface. Two things must both be present: a camera set
 * by setCamera and a live surface from the holder callbacks. Whichever arrives last starts the
 * preview through startCameraPreview, and previewing guards against starting twice. A surface
 * change restarts the preview with a freshly computed orientation. focusAt maps a tap into the
 * camera's focus-area space before autofocusing.
 */
package com.ss.android.lark.qrcode.widget;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;

/**
 * Shows the camera's preview. The camera given by setCamera starts previewing once the surface is
 * there and stops when it goes or the camera is taken away.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private Camera camera;
    private boolean surfaceCreated;
    /**
     * True only between a successful startPreview and the next stopCameraPreview.
     */
    private boolean previewing;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        // A null camera only clears the reference; isPreviewing and focusAt then treat the view as
        // idle.
        this.camera = camera;
        if (camera != null) {
            CameraConfigurationManager.initCamera(getContext(), camera);
            startCameraPreview();
        }
    }

    public void startCameraPreview() {
        if (camera == null || !surfaceCreated || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.setDisplayOrientation(CameraConfigurationManager.getDisplayOrientation(getContext()));
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    public void stopCameraPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.cancelAutoFocus();
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            Log.e(TAG, "stop preview failed", e);
        }
        // Cleared even when stopping threw, so a later start is not blocked.
        previewing = false;
    }

    public boolean isPreviewing() {
        return camera != null && previewing;
    }

    /**
     * Focuses on the point (x, y), in window coordinates, and tells the callback when done.
     */
    public void focusAt(int x, int y, Camera.AutoFocusCallback callback) {
        if (!isPreviewing()) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                int[] location = new int[2];
                getLocationInWindow(location);
                // Maps view pixels to the camera's -1000..1000 area space. In a 1000 px wide view
                // at window x 0, a tap at x=750 gives 750*2000/1000-1000 = 500, so the area spans
                // 400 to 600.
                int fx = (x - location[0]) * 2000 / getWidth() - 1000;
                int fy = (y - location[1]) * 2000 / getHeight() - 1000;
                // clamp keeps each edge inside -1000..1000: a tap at the right edge gives fx 1000,
                // and its right edge of 1100 is cut to 1000.
                Rect area = new Rect(clamp(fx - 100), clamp(fy - 100), clamp(fx + 100), clamp(fy + 100));
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                camera.setParameters(parameters);
            }
            // Autofocus is started even when no focus area could be set.
            camera.autoFocus(callback);
        } catch (Exception e) {
            Log.e(TAG, "focus failed", e);
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stopped first because startCameraPreview does nothing while previewing is set.
        stopCameraPreview();
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        stopCameraPreview();
    }
}
