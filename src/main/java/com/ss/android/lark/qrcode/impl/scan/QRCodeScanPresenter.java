/*
 * Connects the scan view to the shared scan manager. Text that the view's delegate reports, or
 * text decoded from a picked image, is dispatched to the manager's handlers. If a handler accepts
 * it the activity finishes; otherwise the view shows a failure. Lifecycle calls from the activity
 * pass straight through to the view.
 */
package com.ss.android.lark.qrcode.impl.scan;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ss.android.lark.qrcode.impl.R;
import com.ss.android.lark.qrcode.util.QRCodeUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class QRCodeScanPresenter extends BasePresenter {

    Activity activity;

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        // Each call builds a new delegate, separate from the one handed to the view in the
        // constructor.
        return createViewDelegate();
    }

    QRCodeScanView view;

    public QRCodeScanPresenter(FragmentActivity activity, QRCodeScanView.ViewDependency dependency) {
        // 初始化View层
        view = new QRCodeScanView(dependency, activity);
        // 向View层注入Delegate，这样View层就能在事件发生时通知Presenter层了
        view.setViewDelegate(createViewDelegate());
        // 把View层加到MVP中
        setView(view);
        // 初始化Model层，并且加到MVP中
        setModel(new QRCodeScanModel());
        // Kept so that an accepted result can close the screen.
        this.activity = activity;
    }

    /**
     * 创建ViewDelegate并实现回调方法，这样View层就能在事件发生时通知Presenter层了
     * @return ViewDelegate
     */
    protected IQRScanContract.IView.Delegate createViewDelegate() {
        return new IQRScanContract.IView.Delegate() {

            @Override
            public void onScanResult(String content) {
                QRCodeScanPresenter.this.handleScanResult(content);
            }
        };
    }

    void decodeQRCodeImage(String path) {
        // An empty path does nothing. An image that yields no text shows a not-found toast instead
        // of the scan-failed view.
        if (!TextUtils.isEmpty(path)) {
            String result = QRCodeUtil.decodeQRCode(path);
            if (!TextUtils.isEmpty(result)) {
                handleScanResult(result);
            } else {
                ((IQRScanContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_QrCodeNotFound));
            }
        }
    }

    private void handleScanResult(final String result) {
        // The package-private dispatch is called directly, so handlers get the context that the
        // activity stored.
        if (QRCodeScanManager.getInstance().dispatchScanResult(result)) {
            activity.finish();
        } else {
            ((IQRScanContract.IView) getView()).showScanFailed();
        }
    }

    public void onStart() {
        ((IQRScanContract.IView) getView()).onStart();
    }

    public void onStop(){
        ((IQRScanContract.IView) getView()).onStop();
    }

    public void onDestroy() {
        ((IQRScanContract.IView) getView()).onDestroy();
    }
}
