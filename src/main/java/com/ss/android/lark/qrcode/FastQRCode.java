/*
 * Static holder for one QR scanning screen. init binds the activity's QRCodeView, forwards its
 * scan results to the given listener, and starts a SensorController whose focus events trigger
 * camera autofocus. The screen lifecycle drives the rest: resumeScan starts the sensor and
 * scanning, pauseScan stops them and the camera, and release destroys the view and clears every
 * static field. Because all state is static, a second init replaces the first screen's bindings.
 */
package com.ss.android.lark.qrcode;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.ss.android.lark.qrcode.core.SensorController;
import com.ss.android.lark.qrcode.widget.CameraPreview;
import com.ss.android.lark.qrcode.widget.QRCodeView;

public class FastQRCode {
    private static final String TAG = "FastQRCode";
    /**
     * This static reference keeps the activity alive until release sets it to null.
     */
    private static Activity activity;
    private static QRCodeView qrCodeView;
    private static SensorController sensorController;
    private static IQRCodeScanListener scanListener;

    public interface IQRCodeScanListener {
        void onScanned(String result);
    }

    /**
     * Returns null before init and after release.
     */
    public static Context getContext() {
        return activity;
    }

    /**
     * 初始化
     *
     * @param activity        活动
     * @param qrcodeViewResId qrCodeView对应resID
     * @param scannerListener 回调接口
     */
    public static void init(final Activity activity, int qrcodeViewResId, IQRCodeScanListener
            scannerListener) {
        FastQRCode.activity = activity;
        // The view must already be in the activity's current layout; otherwise findViewById
        // returns null and the setDelegate call below throws.
        FastQRCode.qrCodeView = (QRCodeView) activity.findViewById(qrcodeViewResId);
        FastQRCode.scanListener = scannerListener;
        FastQRCode.qrCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanResult(String result) {
                // The listener is read from the static field when a result arrives, so results
                // that come after release are dropped.
                if (scanListener != null) {
                    scanListener.onScanned(result);
                }
            }

            @Override
            public void onCameraError() {
                // Camera errors are only logged, and the scan listener is not told about them.
                Log.e(TAG, "打开相机出错");
            }
        });
        initSensorFocus();
    }

    /**
     * 获取相机视图
     *
     * @return 相机视图
     */
    public static CameraPreview getCameraPreview() {
        // Valid only between init and release; outside that window qrCodeView is null and this
        // call throws, as does getCamera.
        return qrCodeView.getCameraPreview();
    }

    /**
     * 获取相机
     *
     * @return Camera
     */
    public static Camera getCamera() {
        return qrCodeView.getCamera();
    }

    public static void pauseScan() {
        if (sensorController != null) {
            sensorController.onStop();
        }
        if (qrCodeView != null) {
            // 停止扫描，并且关闭相机预览
            qrCodeView.stopSpot();
            qrCodeView.stopCamera();
        }
    }

    public static void stopPreview() {
        // Unlike pauseScan, this leaves the sensor controller running and does not call stopSpot.
        if (qrCodeView != null) {
            // 关闭相机预览
            qrCodeView.stopCamera();
        }
    }

    public static void resumeScan() {
        if (sensorController != null) {
            sensorController.onStart();
        }

        if (qrCodeView != null) {
            // 开始预览，并且开始扫描效果
            qrCodeView.startSpotAndShowRect();
        }
    }

    /**
     * 释放引用
     */
    public static void release() {
        // The view is destroyed before the references are cleared. After that, pauseScan,
        // stopPreview and resumeScan do nothing until init is called again.
        if (qrCodeView != null) {
            qrCodeView.onDestroy();
        }
        activity = null;
        sensorController = null;
        scanListener = null;
        qrCodeView = null;
    }

    private static void initSensorFocus() {
        sensorController = new SensorController();
        if (sensorController != null) {
            sensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
                @Override
                public void onFocus() {
                    if (qrCodeView != null) {
                        qrCodeView.requestFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean b, Camera camera) {
                                // After each autofocus completes, the sensor controller's focus is
                                // locked and then unlocked 500 ms later through postDelayed on the
                                // view. The unlock checks for null because release may clear the
                                // controller within that delay.
                                if (sensorController != null) {
                                    sensorController.lockFocus();
                                }
                                qrCodeView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sensorController != null) {
                                            sensorController.unlockFocus();
                                        }
                                    }
                                }, 500);
                            }
                        });
                    }
                }
            });
        }
    }
}
