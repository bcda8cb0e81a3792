/*
 * Ties the scan screen's views to its delegate. create binds the title bar, wires the back and
 * album actions, and hooks up the QRCodeView. Decoded text from that view goes to the delegate,
 * and its camera errors become toasts. onStart, onStop and onDestroy then drive the scanner
 * through the screen's life. create must run before any of them, since it finds the QRCodeView
 * they use.
 */
package com.ss.android.lark.qrcode.impl.scan;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;

import com.ss.android.lark.qrcode.impl.R;
import com.ss.android.lark.qrcode.widget.QRCodeView;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;

/**
 * The scanner screen: the camera preview with its scan box, looking for a code while the screen is
 * started; the title bar's "album" reads a code from a picked picture instead.
 */
public class QRCodeScanView implements IQRScanContract.IView {

    interface ViewDependency {
        void bindViews(QRCodeScanView scanView);

        void openPhotoPicker();
    }

    @BindView(R.id.titlebar)
    CommonTitleBar mMyTitleBar;

    private final ViewDependency dependency;
    private final Activity activity;
    private QRCodeView qrCodeView;
    private IQRScanContract.IView.Delegate delegate;

    public QRCodeScanView(ViewDependency dependency, Activity activity) {
        this.dependency = dependency;
        this.activity = activity;
    }

    @Override
    public void setViewDelegate(IQRScanContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // The dependency binds mMyTitleBar, so this has to come before the title bar is set up.
        dependency.bindViews(this);
        mMyTitleBar.setTitle(R.string.Lark_Legacy_QRCode);
        mMyTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        mMyTitleBar.addAction(new CommonTitleBar.TextAction(UIHelper.getString(R.string.Lark_Legacy_QrCodeAlbum)) {
            @Override
            public void performAction(View view) {
                dependency.openPhotoPicker();
            }
        });
        qrCodeView = (QRCodeView) activity.findViewById(R.id.qrcode_view);
        qrCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanResult(String result) {
                // A result found before setViewDelegate has been called is dropped.
                if (delegate != null) {
                    delegate.onScanResult(result);
                }
            }

            @Override
            public void onCameraError() {
                showToast(UIHelper.getString(R.string.Lark_Legacy_QrCodeCameraError));
            }
        });
    }

    @Override
    public void showScanFailed() {
        showToast(UIHelper.getString(R.string.Lark_Legacy_QrCodeNotFound));
        // Looks again for the next code.
        qrCodeView.startSpotDelayed(1000);
    }

    @Override
    public void showToast(String message) {
        UIToast.showToast(activity, message);
    }

    @Override
    public void onStart() {
        qrCodeView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        // Stops looking for codes first, then closes the camera; onStart turns looking back on
        // through startSpotAndShowRect.
        qrCodeView.stopSpot();
        qrCodeView.stopCamera();
    }

    @Override
    public void onDestroy() {
        // Passes the screen's destruction on to the QRCodeView.
        qrCodeView.onDestroy();
    }
}
