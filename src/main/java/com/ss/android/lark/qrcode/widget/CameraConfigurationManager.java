package com.ss.android.lark.qrcode.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * Settings of the back camera for scanning: preview orientation and continuous focus.
 */
public class CameraConfigurationManager {

    /**
     * The clockwise rotation of camera frames that makes them upright on the screen: 90 for a
     * phone held upright with the usual back camera.
     */
    public static int getDisplayOrientation(Context context) {
        if (context == null) {
            return 90;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        } catch (Exception e) {
            info.orientation = 90;
        }
        int degrees = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        return (info.orientation - degrees + 360) % 360;
    }

    static void initCamera(Context context, Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
        } catch (Exception ignored) {
            // a camera that refuses the settings keeps its own
        }
    }
}
