/*
 * Hosts the field setup screen and ties its lifetime to another party through a parcelled pair of
 * binders passed in the intent bundle "intent_data". On create it registers a receiver on the
 * second binder, then adds the setup fragment unless one already exists. A back press sends result
 * code 1000 over the first binder instead of finishing. The screen finishes when a code 1000
 * message carrying its own base token comes back, or at once if the first binder is missing or
 * dead. onDestroy unregisters the receiver and needs mCommunicationBinder to still be set.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinder;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpActivity;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.log.Log;

public class FieldSetupActivity extends AbsBitableMvpActivity {

    private static final String TAG = "FIELDSETUP_MODULE";

    private BitableBinder.Receiver mBinderReceiver;
    private BitableBinderParcelable mCommunicationBinder;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.fieldsetup_activity_main);

        Log.d(TAG, "FieldSetupActivity.onDoCreate: 53 ");
        FieldSetupFragment fragment = (FieldSetupFragment) getSupportFragmentManager().findFragmentById(R.id.fieldsetup_content_frame);
        Bundle bundle = getIntent().getBundleExtra("intent_data");

        mCommunicationBinder = bundle.getParcelable("binder_callback");
        mBinderReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int resultCode, Bundle resultData) {
                //收到关闭回调时, token一致就finishSelf.
                if (1000 == resultCode) {
                    String token = resultData.getString("base_token", "");
                    Log.e(TAG, "FinishActivityReceiver.onReceive: 106 mBaseToken=" + token + " baseToken=" + getBaseToken());
                    // Both tokens must be equal and this screen's own token non-empty, so a close
                    // message for another base is ignored, as is any message while this screen has
                    // no token; for example own token "b1" with message token "b1" finishes, while
                    // "b2" does not.
                    if (!TextUtils.isEmpty(getBaseToken()) && TextUtils.equals(getBaseToken(), token)) {
                        doFinishSelfInternal();
                    }
                }
            }
        };
        mCommunicationBinder.getSecondBinder().registerReceiver(mBinderReceiver);

        // After recreation the fragment manager already holds the restored fragment in this frame,
        // so a new one is added only on first creation.
        if (fragment == null) {
            showFragment(new FieldSetupFragment(), bundle, R.id.fieldsetup_content_frame);
        }
    }

    private void sendResult() {
        Log.e(TAG, "FieldSetupActivity.sendResult: closeCommands " );
        // With no binder, or its process gone, back press sends nothing and finishes this screen.
        if (mCommunicationBinder == null || !mCommunicationBinder.getFirstBinder().isBinderAlive()) {
            doFinishSelfInternal();
            return;
        }
        // Only code 1000 is sent, with an empty bundle; this path does not finish the screen
        // itself.
        Bundle bundle = new Bundle();
        mCommunicationBinder.getFirstBinder().send(1000, bundle);
    }

    /**
     * Back is not passed to super, so the screen stays open until finish comes from the receiver
     * or from the dead-binder path in sendResult.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "FieldSetupActivity.onBackPressed:  ");
        sendResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCommunicationBinder.getSecondBinder().unregisterReceiver(mBinderReceiver);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    private void doFinishSelfInternal() {
        finish();
    }
}
