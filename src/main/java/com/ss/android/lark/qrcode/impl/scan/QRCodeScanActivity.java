/*
 * Hosts the QR scan screen. On create it registers itself as the scan manager's context, then
 * builds and starts the presenter, and it forwards start, stop and destroy to that presenter. A
 * photo picked from the gallery comes back through onActivityResult, and its first path is handed
 * to the presenter for decoding. On destroy the shared manager's context and result handler are
 * cleared.
 */
package com.ss.android.lark.qrcode.impl.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.qrcode.impl.R;
import com.ss.android.lark.widget.photo_picker.utils.PhotoSelectHelper;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;

@Route("/qrcode")
public class QRCodeScanActivity extends BaseFragmentActivity {

    QRCodeScanPresenter               mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableBlackStatusBarBeforeOnCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        // This must run before any scan is dispatched, because the manager passes this context to
        // each result handler.
        QRCodeScanManager.getInstance().setContext(this);
        // mViewDependency is a field initializer, so it already exists here, before onCreate runs.
        mPresenter = new QRCodeScanPresenter(this, mViewDependency);
        mPresenter.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
        // The manager is a process-wide singleton, so clearing it here drops its reference to this
        // destroyed activity and keeps this screen's result handler from getting later results.
        QRCodeScanManager.getInstance().clearContext();
        QRCodeScanManager.getInstance().clearResultHandler();
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public void finish() {
        super.finish();
    }

    QRCodeScanView.ViewDependency mViewDependency = new QRCodeScanView.ViewDependency() {
        @Override
        public void bindViews(QRCodeScanView scanView) {
            // Binds the view's annotated fields against this activity's content view, which
            // setContentView has already set.
            ButterKnife.bind(scanView, QRCodeScanActivity.this);
        }

        @Override
        public void openPhotoPicker() {
            PhotoSelectHelper.requestSinglePicker(QRCodeScanActivity.this);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results with no data are ignored without feedback.
        if (data != null && resultCode == RESULT_OK) {
            // 233: photo picker request code
            if(requestCode == 233){
                handleSelectedPhoto(data);
            }
        }
    }

    private void handleSelectedPhoto(Intent data) {
        ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
        if(CollectionUtils.a(photoPaths)){
            Log.i("QRCodeScanActivity", "onActivityResult photos is empty");
            return;
        }
        // Only the first selected path is decoded, and an empty path is skipped.
        String path = photoPaths.get(0);
        if (!TextUtils.isEmpty(path)) {
            mPresenter.decodeQRCodeImage(path);
        }
    }
}
