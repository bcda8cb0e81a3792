// Stands in for com.ss.android.ttvecamera.TECameraBase of the maker's video/camera SDK (not served):
// the base of the SDK's camera devices, holding what a device opened with (context, thread handler,
// listener) and what it captures with (camera index and facing, rotation, preview size, texture).
package com.ss.android.ttvecamera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.View;

public abstract class TECameraBase {

    /** Told what the camera device does. */
    public interface CameraEvents {
        /** @param ret 0 when the camera opened, else an error code; camera is null on failure */
        void onCameraOpened(int type, int ret, TECameraBase camera);

        void onCameraClosed(TECameraBase camera);

        void onCameraError(int type, int error, String message);

        void onFrameCaptured(TECameraBase camera, TEVideoFrame frame);
    }

    protected Context context;
    protected Handler handler;
    protected final CameraEvents events;
    protected boolean textureInput;
    protected boolean isPreviewing;
    protected int cameraIndex = -1;
    protected int cameraFacing;
    protected int cameraRotation;
    protected int previewWidth;
    protected int previewHeight;
    protected SurfaceTexture surfaceTexture;
    protected final float[] transformMatrix = new float[16];
    protected TECameraUtils.CaptureFormat captureFormat;

    protected TECameraBase(CameraEvents events) {
        this.events = events;
    }

    /** @return 0 on success, a negative error code otherwise */
    public abstract int open(int cameraId, int width, int height, int fps, int previewFormat, boolean textureInput);

    public abstract void startPreview(SurfaceTexture texture, int textureId);

    public abstract void stopPreview();

    abstract int updateDisplayOrientation();

    abstract void focusAtPoint(View view, float fx, float fy, float size);

    abstract void cancelFocus();

    public boolean isPreviewing() {
        return isPreviewing;
    }

    public int getCameraRotation() {
        return cameraRotation;
    }
}
