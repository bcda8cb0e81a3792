/*
 * Drives a device camera through the legacy android.hardware.Camera API and reports to the
 * CameraEvents listener passed in at creation. Callers open a camera by facing, which picks the
 * device index, sets the display orientation and writes preview size, fps range, picture size and
 * focus mode. Then they start the preview on a SurfaceTexture or SurfaceHolder, and stopPreview
 * stops and releases the camera. With texture input, every frame from the SurfaceTexture becomes a
 * TEVideoFrame carrying the stored preview size, texture id and rotation. Preview start, preview
 * stop and the frame listener check that they run on the handler's thread.
 */
package com.ss.android.ttvecamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TECamera1 extends TECameraBase {

    /**
     * Null whenever no camera is held: open and startPreview null it after a failure, and
     * stopPreview nulls it after release.
     */
    private Camera camera;
    /**
     * Holds whichever parameter set was read last, by initCamera or focusAtPoint; it is read fresh
     * each time, not kept in step with the camera.
     */
    private Camera.Parameters parameters;
    /**
     * Stored only so the frame listener can stamp each TEVideoFrame with the OES texture the
     * preview draws into.
     */
    private int textureId;
    private SurfaceHolder surfaceHolder;

    /**
     * Construction only goes through this factory; the private constructor keeps the listener,
     * context and handler that the methods below rely on.
     */
    public static TECamera1 create(Context context, TECameraBase.CameraEvents events, Handler handler) {
        return new TECamera1(context, events, handler);
    }

    private TECamera1(Context context, TECameraBase.CameraEvents events, Handler handler) {
        super(events);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int open(int cameraId, int width, int height, int fps, int previewFormat,
                                       boolean textureInput) {
        Log.d("TECamera1","Open camera facing = " + cameraId);
        this.textureInput = textureInput;

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                int numberOfCameras = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // The loop does not break, so if several cameras share the requested facing the
                // last one found is used.
                for (int i = 0; i < numberOfCameras; ++i) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == cameraId) {
                        cameraIndex = i;
                        cameraFacing = cameraId;
                    }
                }
            }
            // When cameraIndex is negative, no index was chosen, so the default camera is opened
            // and assumed to face back.
            if (cameraIndex >= 0) {
                camera = Camera.open(cameraIndex);
            } else {
                camera = Camera.open();
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            // The camera must be open before this call, because updateDisplayOrientation calls
            // setDisplayOrientation on it.
            Log.d("TECamera1","Camera rotation = " + (cameraRotation = updateDisplayOrientation()));

        } catch (RuntimeException e) {
            Log.e("TECamera1","Open Camera Failed!");
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            camera = null;
            // On any failure the listener gets -1 and a null camera, and the method returns -1 as
            // well.
            events.onCameraOpened(1, -1, (TECameraBase) null);
            return -1;
        }

        if(camera == null){
            events.onCameraOpened(1, -1, (TECameraBase) null);
            return -1;
        }

        int error = 0;
        try {
            // initCamera can throw when the driver rejects the parameters; the camera is then
            // released so a later open can claim it again.
            error =  initCamera(cameraId, width, height,fps,textureInput, context);
        }catch (Exception e){
            camera.release();
            camera = null;
            e.printStackTrace();
            events.onCameraOpened(1, -1, (TECameraBase) null);
            return -1;
        }
        events.onCameraOpened(1,error,this);
        return error;
    }

    @Override
    public void startPreview(SurfaceTexture mTexture, int textureId) {
        Log.i("TECamera1", "Camera startPreview...");

        // A second start while previewing is ignored, so repeated calls are harmless.
        if (isPreviewing) {
            Log.w("TECamera1", "Camera is previewing...");
            return;
        }
        checkCameraThread();
        surfaceTexture = mTexture;
        this.textureId = textureId;
        if (camera != null) {

            try {
                // A null texture selects the SurfaceHolder path; if no holder is set, the thrown
                // exception lands in the catch below and the camera is released.
                if (mTexture == null) {
                    if(surfaceHolder == null) {
                        throw new AndroidRuntimeException("SurfaceHolder is null");
                    }
                    camera.setPreviewDisplay(surfaceHolder);
                } else {
                    camera.setPreviewTexture(mTexture);
                }
                camera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int i, Camera camera) {
                        String errMsg;
                        // Code 100 is the platform's server-died error.
                        if (i == 100) {
                            errMsg = "Camera server died!";
                        } else {
                            errMsg = "Camera error: " + i;
                        }
                        Log.e("TECamera1",errMsg);
                        // Captured before stopPreview, which clears isPreviewing and already sends
                        // onCameraClosed when it closes the camera, so the eviction branch does
                        // not report the close twice.
                        boolean closedByStop = isPreviewing && TECamera1.this.camera != null;
                        stopPreview();
                        // 2: the camera was taken over by another client
                        if (i == 2) {
                            if (!closedByStop) {
                                events.onCameraClosed(TECamera1.this);
                            }
                        } else {
                            events.onCameraError(1, -1, errMsg);
                        }
                    }
                });

                if(textureInput){
                    listenForTextureFrames();
                }else{
                    checkCameraThread();
                }

                // On success isPreviewing is set only after the platform call returns, so a throw
                // leaves it false.
                camera.startPreview();
                isPreviewing = true;

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TECamera1", "startPreview: Error " + e.getMessage());
                isPreviewing = false;
                try {
                    //irregular state
                    camera.release();
                }catch (Exception e2){
                    e2.printStackTrace();
                }
                camera = null;
            }
        }
    }

    @Override
    public void stopPreview() {
        Log.d("TECamera1", "Camera stopPreview...");
        checkCameraThread();
        // Stopping also releases the camera, so previewing again needs a fresh open.
        if (isPreviewing && camera != null) {
            isPreviewing = false;
            camera.stopPreview();
            camera.release();
            camera = null;
            Log.i("TECamera1", "Camera stopped!");
            events.onCameraClosed(this);
        }

    }

    @Override
    int updateDisplayOrientation() {
        int displayRotation;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        displayRotation = TECameraUtils.getDisplayRotation(context);
        android.hardware.Camera.getCameraInfo(cameraIndex, cameraInfo);
        int rotation;
        if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: sensor orientation 270 and display rotation 90 give
            // (270+90)%360 = 0, the mirror step gives (360-0)%360 = 0, and the 180 offset gives
            // 180.
            rotation = (cameraInfo.orientation + displayRotation) % 360;
            rotation = (360 - rotation) % 360;  // compensate the mirror
            rotation = (rotation + 180) % 360;
        } else { // back-facing
            // Back camera example: orientation 90 and display rotation 90 give (90-90+360)%360 =
            // 0; the +360 keeps the value non-negative before the modulo.
            rotation = (cameraInfo.orientation - displayRotation + 360) % 360;
        }
        // A failure here is only logged, and the computed rotation is still returned and used as
        // cameraRotation.
        try{
            camera.setDisplayOrientation(rotation);
        }catch (Exception e){
            e.printStackTrace();
        }

        return rotation;
    }

    @Override
    void focusAtPoint(View view, float fx, float fy, float size) {
        if (camera == null){
            Log.e("TECamera1", "Error: focus after release.");
            return;
        }

        parameters = camera.getParameters();
        if (parameters.getMaxNumMeteringAreas() > 0) {
            // The rectangle is derived from the touch point, the area size and the current
            // cameraRotation, so a stale rotation shifts the focus area.
            Rect cameraRect1 = TECameraUtils.calculateFocusArea(fx, fy, size, cameraRotation);
            Log.d("TECamera1",String.format("FocusAreas: [%d, %d, %d, %d]", cameraRect1.left, cameraRect1.top, cameraRect1.right, cameraRect1.bottom));
            List<Camera.Area> list = new ArrayList<>();
            // 1000 is the largest weight Camera.Area accepts, and this is the only area in the
            // list.
            list.add(new Camera.Area(cameraRect1, 1000));

            try {
                camera.cancelAutoFocus();
                // Focus areas are left unset on these two brands, while metering areas are still
                // applied.
                if (!(TextUtils.equals(Build.BRAND, "Multilaser") || TextUtils.equals(Build.BRAND, "MS40"))) {
                    parameters.setFocusAreas(list);
                }

                parameters.setMeteringAreas(list);
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                camera.setParameters(parameters);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            Log.i("TECamera1","Camera Focus Succeed!");
                        } else {
                            Log.i("TECamera1","Camera Focus Failed!");
                            try {
                                // After a failed focus pass the mode drops to plain auto-focus;
                                // errors from this fallback are ignored.
                                Camera.Parameters params = camera.getParameters();
                                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                camera.setParameters(params);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("TECamera1","Error: focusAtPoint failed: " + e.toString());
            }
        } else {
            Log.i("TECamera1","The device does not support metering areas...");
        }
    }

    @Override
    void cancelFocus() {
        Log.d("TECamera1", "cancelFocus:camera1!nothing to do!");
    }

    /**
     * Returns 0 after applying the settings, or -112 when no camera is open. Exceptions from the
     * driver are not caught here and reach open.
     */
    private int initCamera(int cameraId, int width, int height, int fps, boolean isSurfaceTexture, Context context)  {
        if (camera == null) {
            Log.e("TECamera1", "initCamera: Camera is not opened!");
            return -112;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        // params
        parameters = camera.getParameters();

        // The preview size and fps range come from the supported preview lists. The picture size
        // is chosen separately from the supported picture sizes, using the same requested width
        // and height.
        captureFormat = chooseCaptureFormat(parameters, width, height, fps);

        TEFrameSizei videoSize = TECameraUtils.chooseOptimalSize(toFrameSizes(parameters.getSupportedPictureSizes()), width, height);
        Log.i("TECamera1","CaptureFormat = " + captureFormat );

        parameters.setPictureSize(videoSize.width, videoSize.height);

        parameters.setPreviewSize(captureFormat.width, captureFormat.height);

        parameters.setPreviewFpsRange(captureFormat.fpsRange.min , captureFormat.fpsRange.max);
        // NV21 is requested only on the texture-input path.
        if(isSurfaceTexture){
            parameters.setPreviewFormat(ImageFormat.NV21);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        camera.setParameters(parameters);

        // Kept for the frame listener, which sizes every TEVideoFrame from these values.
        previewWidth = captureFormat.width;
        previewHeight = captureFormat.height;

        return 0;
    }

    private void checkCameraThread() {
        TECameraUtils.checkIsOnCameraThread(handler);
    }

    private void listenForTextureFrames() {
        Log.d("TECamera1", "listenForTextureFrames...");
        checkCameraThread();
        // Requires startPreview to have set surfaceTexture first; a null texture throws, and
        // startPreview catches it by releasing the camera.
        if(surfaceTexture == null) {
            throw new AndroidRuntimeException("SurfaceTexture is null!");
        }
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                Log.d("TECamera1","onFrameAvailable...");
                // transformMatrix is shared state overwritten on every frame, so it is read into
                // each TEVideoFrame right away.
                surfaceTexture.getTransformMatrix(transformMatrix);

                TEVideoFrame videoFrame = new TEVideoFrame(previewWidth, previewHeight, surfaceTexture.getTimestamp());
                videoFrame.initTextureFrame(textureId, cameraRotation, transformMatrix, TEVideoFrame.ETEPixelFormat.PIXEL_FORMAT_OpenGL_RGB8_OES);
                events.onFrameCaptured(TECamera1.this, videoFrame);
            }
        });
    }

    /**
     * Both choices are delegated to TECameraUtils, which matches the requested fps and the
     * requested width and height against what the device lists.
     */
    private static TECameraUtils.CaptureFormat chooseCaptureFormat(Camera.Parameters parameters, int width, int height, int fps) {
        List<TECameraUtils.CaptureFormat.FrameRateRange> allRates = toFrameRateRanges(parameters.getSupportedPreviewFpsRange());
        Log.d("TECamera1","Available fps ranges: " + allRates);
        TECameraUtils.CaptureFormat.FrameRateRange framerateRange = TECameraUtils.chooseFrameRateRange(allRates, fps);

        List<TEFrameSizei> allSizes = toFrameSizes(parameters.getSupportedPreviewSizes());

        TEFrameSizei size = TECameraUtils.chooseOptimalSize(allSizes, width, height);

        return new TECameraUtils.CaptureFormat(size.width, size.height, framerateRange);
    }

    public static List<TECameraUtils.CaptureFormat.FrameRateRange> toFrameRateRanges(List<int[]> rawRates) {
        List<TECameraUtils.CaptureFormat.FrameRateRange> ranges = new ArrayList();
        Iterator iterator = rawRates.iterator();

        while(iterator.hasNext()) {
            // In the legacy API each pair holds the minimum at index 0 and the maximum at index 1,
            // both scaled by 1000.
            int[] rate = (int[])iterator.next();
            ranges.add(new TECameraUtils.CaptureFormat.FrameRateRange(rate[0], rate[1]));
        }

        return ranges;
    }

    /**
     * Keeps the camera's order and duplicates; an empty input gives an empty list.
     */
    public static List<TEFrameSizei> toFrameSizes(List<Camera.Size> cameraSizes) {
        List<TEFrameSizei> frameSizes = new ArrayList();
        Iterator iterator = cameraSizes.iterator();

        while(iterator.hasNext()) {
                Camera.Size cameraSize = (Camera.Size)iterator.next();
                frameSizes.add(new TEFrameSizei(cameraSize.width, cameraSize.height));
        }

        return frameSizes;
    }
}
