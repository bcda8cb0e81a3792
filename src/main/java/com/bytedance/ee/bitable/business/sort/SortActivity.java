/*
 * Hosts a SortFragment in sort_content_frame and works with another party through a pair of
 * binders found in the intent's "intent_data" bundle under "binder_callback". A receiver on the
 * second binder finishes the activity when event 1000 arrives with a "base_token" equal to this
 * activity's base token. A back press sends event 1000 on the first binder if that binder is
 * alive, and otherwise finishes the activity directly. The receiver is removed in onDestroy.
 */
package com.bytedance.ee.bitable.business.sort;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinder;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpActivity;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.log.Log;

/**
 * sort的activity
 */
public class SortActivity extends AbsBitableMvpActivity {

    private static final String TAG = "Bitable-sort-SortActivity";
    private BitableBinderParcelable mCommunicationBinder;
    private BitableBinder.Receiver mBinderReceiver;


    @Override
    @NonNull
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.sort_activity_main);
        // After a recreation the fragment manager may already hold the fragment, so a new one is
        // created further down only when this lookup finds none.
        SortFragment tempSortFrag = (SortFragment) getSupportFragmentManager().findFragmentById(R.id.sort_content_frame);
        Bundle ipcData = getIntent().getBundleExtra("intent_data");

        // ipcData is used without a null check, so the activity depends on the launching intent
        // carrying the "intent_data" bundle.
        mCommunicationBinder = ipcData.getParcelable("binder_callback");
        mBinderReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int eventType, Bundle data) {
                if (eventType == 1000) {
                    String closeTokenId = data.getString("base_token", "");
                    // An activity without its own base token ignores every close event.
                    if (TextUtils.isEmpty(getBaseToken())) {
                        return;
                    }
                    // 只处理当前需要关闭的fragment
                    if (!TextUtils.equals(getBaseToken(), closeTokenId)) {
                        // A close event with a different token is meant for another screen; for
                        // example, tokens "a" and "b" do not match, so nothing happens.
                        return;
                    }
                    doFinishSelfInternal();
                }
            }
        };
        mCommunicationBinder.getSecondBinder().registerReceiver(mBinderReceiver);
        if (tempSortFrag == null) {
            tempSortFrag = new SortFragment();
            // ipcData is handed to the new fragment as its input.
            showFragment(tempSortFrag, ipcData, R.id.sort_content_frame);
        }
    }

    private void sendResult() {
        Log.logDebug(TAG, "sendResult: closeCommands ");
        // Event 1000 sent here with an empty bundle asks the other side to close this screen; it
        // returns through the receiver registered above.
        if (mCommunicationBinder != null && mCommunicationBinder.getFirstBinder().isBinderAlive()) {
            Bundle data = new Bundle();
            mCommunicationBinder.getFirstBinder().send(1000, data);
        } else {
            doFinishSelfInternal();
        }
    }

    /**
     * super is not called, so back alone does not finish the activity. It finishes only through
     * doFinishSelfInternal, which is reached from the receiver, or directly when the first
     * binder's peer is no longer alive.
     */
    @Override
    public void onBackPressed() {
        Log.logDebug(TAG, "onBackPressed:  ");
        sendResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here removes the receiver's reference to this activity once it is
        // destroyed.
        mCommunicationBinder.getSecondBinder().unregisterReceiver(mBinderReceiver);
    }

    private void doFinishSelfInternal() {
        finish();
    }
}
