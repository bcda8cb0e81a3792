/*
 * Hosts the QR login confirmation screen at route /qrcode/confirm and lets the presenter drive it.
 */
package com.ss.android.lark.qrcode.impl.confirm;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.qrcode.impl.R;

@Route("/qrcode/confirm")
public class QRCodeConfirmActivity extends BaseFragmentActivity {
    private static final String TAG = "QRCodeConfirmActivity";

    QRCodeConfirmPresenter mPresenter;

    /**
     * Lets the view bind its widgets with ButterKnife against this activity and close the screen
     * through finish().
     */
    QRCodeConfirmView.ViewDependency mViewDependency = new QRCodeConfirmView.ViewDependency() {
        @Override
        public void bindView(QRCodeConfirmView view) {
            ButterKnife.bind(view, QRCodeConfirmActivity.this);
        }

        @Override
        public void onFinish() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_confirm);

        // The same intent is used twice: the model reads the login token from it when it is built,
        // and bindIntent reads the display extras.
        mPresenter = new QRCodeConfirmPresenter(this, mViewDependency, getIntent());
        mPresenter.create();
        mPresenter.bindIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        super.onDestroy();
    }
}
