/*
 * Shows a camera preview with a scan box laid over it and decodes QR codes from preview frames.
 * Scanning runs as a loop. startSpotDelayed opens the camera and posts a delayed request for one
 * frame. onPreviewFrame turns each frame into a detection task for the dispatcher and asks for the
 * next frame. Each finished task reports back through internalDelegate, which passes only the
 * first non-empty result to the outside Delegate on the handler's thread. The flags spotEnabled
 * and resultReported end the loop, and stopSpot and onDestroy tear it down.
 */
package com.ss.android.lark.qrcode.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.google.zxing.R;
import com.google.zxing.qrcode.AutoZoomHandler;
import com.ss.android.lark.qrcode.FastQRCode;
import com.ss.android.lark.qrcode.core.DetectQRCodeDispatcher;
import com.ss.android.lark.qrcode.core.DetectQRCodeWorker;
import com.ss.android.lark.qrcode.util.QRCodeUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 识别二维码的地方
 */

public class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {
    protected CameraPreview cameraPreview;
    /**
     * Set by openCamera and null while closed; openCameraByFacing does nothing while it is
     * non-null.
     */
    protected Camera camera;
    protected Delegate delegate;
    protected IScanBoxView scanBoxView;
    /**
     * Created with the constructing thread's looper, so posted runnables, including result
     * delivery, run on that thread; onDestroy sets it to null.
     */
    protected Handler handler = new Handler();

    /**
     * True between startSpotDelayed and stopSpot; both the frame request and onPreviewFrame check
     * it first.
     */
    protected boolean spotEnabled = false;

    /**
     * Set once the first result is accepted, so results from tasks still in flight are dropped;
     * cleared when scanning restarts.
     */
    private AtomicBoolean resultReported = new AtomicBoolean(false);

    private Runnable requestPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            // 去请求图像数据
            if (camera != null && spotEnabled) {
                try {
                    // One-shot, so the camera delivers a single frame and onPreviewFrame must ask
                    // again for the next one; exceptions are only printed.
                    camera.setOneShotPreviewCallback(QRCodeView.this);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        cameraPreview = new CameraPreview(getContext());
        int scanBoxLayoutId = 0;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QRCodeView);
        try {
            // The scan box layout comes from the scanBoxLayout attribute; when it is absent the id
            // stays 0.
            scanBoxLayoutId = array.getResourceId(R.styleable.QRCodeView_scanBoxLayout, 0);
        } finally {
            array.recycle();
        }
        // The inflated root is cast, so the layout's root view must implement IScanBoxView.
        this.scanBoxView = (IScanBoxView) LayoutInflater.from(context).inflate(scanBoxLayoutId, null, false);
        cameraPreview.setId(R.id.qrcode_camera_preview);
        addView(cameraPreview);

        LayoutParams params = new LayoutParams(context, attrs);
        // Aligning top and bottom with the preview makes the scan box cover the same vertical span
        // as the camera image, drawn above it since it is added later.
        params.addRule(ALIGN_TOP, cameraPreview.getId());
        params.addRule(ALIGN_BOTTOM, cameraPreview.getId());
        if (scanBoxView != null) {
            addView(scanBoxView, params);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    // 默认根据二维码占画面的比例放大相机
    private AutoZoomHandler autoZoomHandler = new AutoZoomHandler() {
        // Zooms the camera from FastQRCode, not this view's field, and never zooms out. With
        // frameWidth 1000, a code 100 wide or less goes to max zoom, and one from 101 to 166 (a
        // sixth, integer division) to half of max, e.g. 15 of 30. It returns true only when the
        // zoom changed.
        @Override
        public boolean autoZoom(int qrWidth, int frameWidth) {
            if (FastQRCode.getCamera() == null) {
                return false;
            }
            Camera zoomCamera = FastQRCode.getCamera();
            Camera.Parameters parameters = zoomCamera.getParameters();
            Log.d("FastQRCode", "[autoZoom] qrWidth = " + qrWidth + ", frameWidth = " + frameWidth);
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                int zoom = parameters.getZoom();
                if (qrWidth <= frameWidth / 10) {
                    if (zoom < maxZoom) {
                        parameters.setZoom(maxZoom);
                        zoomCamera.setParameters(parameters);
                        return true;
                    }
                } else if (qrWidth <= frameWidth / 6) {
                    int halfZoom = maxZoom / 2;
                    if (zoom < halfZoom) {
                        parameters.setZoom(halfZoom);
                        zoomCamera.setParameters(parameters);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    public void setAutoZoomHandler(AutoZoomHandler handler) {
        this.autoZoomHandler = handler;
    }

    public void showScanBox() {
        if (scanBoxView != null) {
            scanBoxView.setVisibility(VISIBLE);
        }
    }

    public void hideScanBox() {
        if (scanBoxView != null) {
            scanBoxView.setVisibility(GONE);
        }
    }

    public void startCamera() {
        openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Opens the first camera whose facing matches; if one is already open or none matches, nothing
     * happens and the delegate is not told.
     */
    public void openCameraByFacing(int facing) {
        if (camera != null) {
            return;
        }
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
            } catch (Exception e) {
            }

            if (cameraInfo.facing == facing) {
                openCamera(i);
                break;
            }
        }
    }

    /**
     * Takes the camera index found by openCameraByFacing; if opening fails, camera stays null and
     * the delegate gets onCameraError.
     */
    private void openCamera(int facing) {
        try {
            camera = Camera.open(facing);
            cameraPreview.setCamera(camera);
        } catch (Exception e) {
            if (delegate != null)
                delegate.onCameraError();
        }
    }

    public void stopCamera() {
        try {

            if (camera != null) {
                // The preview is stopped and detached before release, so it never drives a
                // released camera.
                cameraPreview.stopCameraPreview();
                cameraPreview.setCamera(null);
                camera.release();
                camera = null;
            }
        } catch (Exception ex) {
        }

    }

    public void startSpot() {
        startSpotDelayed(200);
    }

    public void startSpotDelayed(int delay) {
        // Resetting resultReported lets a new result through after an earlier scan.
        spotEnabled = true;
        resultReported.set(false);

        startCamera();

        // Removing first keeps at most one pending frame request, however often start is called.
        handler.removeCallbacks(requestPreviewRunnable);
        handler.postDelayed(requestPreviewRunnable, delay);
    }

    public void stopSpot() {
        // 取消正在执行的任务
        cancelDetectTasks();

        spotEnabled = false;

        if (camera != null) {
            try {
                camera.setOneShotPreviewCallback(null);
            } catch (Exception ex) {
            }

        }

        // Guards calls made after onDestroy has set the handler to null.
        if (handler != null)
            handler.removeCallbacks(requestPreviewRunnable);
    }

    public void stopSpotAndHideRect() {
        stopSpot();
        hideScanBox();
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanBox();
    }

    public void onDestroy() {
        // The camera is released first, so stopSpot skips its camera branch; handler, delegate and
        // runnable are dropped only afterwards.
        stopCamera();
        stopSpotAndHideRect();
        handler = null;
        delegate = null;
        requestPreviewRunnable = null;
    }

    protected void cancelDetectTasks() {
        DetectQRCodeDispatcher.clearPendingTasks();
    }

    private Delegate internalDelegate = new Delegate() {
        @Override
        public void onScanResult(final String result) {
            // Called from a task's done(); the flag lets only the first result through, and the
            // post moves delivery onto the handler's thread. The delegate is checked again there
            // because onDestroy may clear it meanwhile.
            if (QRCodeView.this.delegate != null && !resultReported.get()) {
                resultReported.set(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (QRCodeView.this.delegate != null)
                            delegate.onScanResult(result);
                    }
                });
            }

        }

        @Override
        public void onCameraError() {
            // Errors, including failed detection tasks, are forwarded directly on the calling
            // thread.
            if (delegate != null)
                delegate.onCameraError();
        }
    };

    /**
     * 聚焦
     */
    public void requestFocus(Camera.AutoFocusCallback callback) {
        if (cameraPreview != null) {
            int[] location = new int[2];
            cameraPreview.getLocationInWindow(location);
            // Focuses at the preview centre in window coordinates, e.g. a preview at (0, 200)
            // measuring 1080 by 1440 focuses at (540, 920).
            cameraPreview.focusAt(location[0] + cameraPreview.getMeasuredWidth() / 2,
                    location[1] + cameraPreview.getMeasuredHeight() / 2, callback);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (spotEnabled) {
            QRCodeUtil.getScreenWidth(FastQRCode.getContext());
            Camera.Size s = null;
            try {
                s = camera.getParameters().getPreviewSize();
            } catch (Exception ex) {
            }
            // Without a preview size the frame is dropped and no next frame is requested, which
            // ends the loop.
            if (s == null)
                return;
            int previewWidth = s.width;
            // The scan box's rectangle for this preview width is passed to the worker with the raw
            // frame and its size.
            Rect rect = scanBoxView.getScanBoxAreaRect(previewWidth);
            // 启动任务
            DetectQRCodeFutureTask task = new DetectQRCodeFutureTask(new DetectQRCodeWorker(
                    data,
                    s.width,
                    s.height,
                    rect,
                    autoZoomHandler), internalDelegate);
            // Decoding runs in the dispatcher, not in this callback.
            DetectQRCodeDispatcher.submitTask(task);

            // Asks for the next frame on this view's camera while no result is in, so frames keep
            // coming until a result or stopSpot.
            if (!resultReported.get())
                this.camera.setOneShotPreviewCallback(this);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }


    /**
     * 识别二维码回调
     */
    public static interface Delegate {
        void onScanResult(String result);

        void onCameraError();
    }

    /**
     * 继承FutureTask，目的是能在done()时回调识别结果
     */
    static class DetectQRCodeFutureTask extends FutureTask<String> {
        /**
         * Weak, so a queued task does not keep the delegate alive; once collected, done() does
         * nothing.
         */
        private WeakReference<Delegate> delegateRef;

        public DetectQRCodeFutureTask(Callable<String> callable, Delegate delegate) {
            super(callable);
            delegateRef = new WeakReference<>(delegate);
        }

        /**
         * 任务结束时回调
         */
        @Override
        protected void done() {
            if (delegateRef == null || delegateRef.get() == null) {
                return;
            }

            Delegate delegate = delegateRef.get();
            try {
                // The task has finished, so get() does not block; a null or empty result means
                // nothing was found and is ignored.
                String result = get();
                if (!TextUtils.isEmpty(result)) {
                    // 将识别到的结果通知到代理
                    delegate.onScanResult(result);
                }
            } catch (Exception e) {
                // Any exception from get(), including a worker failure or cancellation, is
                // reported as a camera error.
                delegate.onCameraError();
            }
        }
    }

}
