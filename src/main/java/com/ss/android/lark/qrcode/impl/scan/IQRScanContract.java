/*
 * Defines the scan screen's MVP contract: the view shows failures and toasts and follows lifecycle
 * calls, while its delegate passes scanned text up to the presenter.
 */
package com.ss.android.lark.qrcode.impl.scan;

public class IQRScanContract {

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        /**
         * 提供View层到Presenter层的接口（事件回调）
         */
        interface Delegate extends IViewDelegate {

            void onScanResult(String content);
        }

        void showScanFailed();

        void showToast(String message);

        void onStart();

        void onStop();

        void onDestroy();

    }

    public interface IModel extends com.ss.android.mvp.IModel {}

}
