/*
 * Hosts the filter screen. It inflates the layout, adds a FilterFragment when none was restored,
 * and talks to its caller through a parcelable pair of binders carried in the intent bundle. A
 * back press sends result code 1000 over the first binder instead of finishing, or finishes
 * directly when that binder is missing or dead. A receiver on the second binder finishes the
 * screen when it gets code 1000 with a base token equal to this screen's own. The receiver is
 * registered in onDoCreate and removed in onDestroy.
 */
package com.bytedance.ee.bitable.business.filter;

import android.content.IntentFilter;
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

public class FilterActivity extends AbsBitableMvpActivity {

    private static final String TAG = "Bitable-filter-FilterActivity";

    private BitableBinderParcelable mCommunicationBinder;

    private BitableBinder.Receiver mBinderReceiver;

    @Override
    @NonNull
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        getWindow();
        setContentView(R.layout.filter_activity_main);
        registerFinishReciver();
        // The fragment is looked up first so that one restored by the system is reused rather than
        // a duplicate being added.
        FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.filter_content_frame);
        // The same bundle supplies the binder pair and becomes the new fragment's arguments
        // further down.
        Bundle bundle = getIntent().getBundleExtra("intent_data");
        mCommunicationBinder = bundle.getParcelable("binder_callback");
        mBinderReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int resultCode, Bundle cmdArg) {
                // Only code 1000 is acted on. The screen closes only when its own base token is
                // non-empty and equals the token in the command, so a command carrying another
                // base's token leaves it open.
                if (resultCode == 1000) {
                    String baseToken = cmdArg.getString("base_token", "");
                    Log.i(TAG, "FinishActivityReceiver.onReceive: 106 mBaseToken=" + baseToken + " baseToken=" + getBaseToken());
                    if (!TextUtils.isEmpty(getBaseToken())) {
                        if (TextUtils.equals(getBaseToken(), baseToken)) {
                            doFinishSelfInternal();
                        }
                    }
                }
            }
        };
        // Registration happens on every create and is paired with the unregister call in
        // onDestroy.
        mCommunicationBinder.getSecondBinder().registerReceiver(mBinderReceiver);
        if (filterFragment == null) {
            showFragment(new FilterFragment(), bundle, R.id.filter_content_frame);
        }
    }

    private void sendResult() {
        Log.i(TAG, "FilterActivity.sendResult: closeCommands ");
        // Nothing is sent when there is no binder or the first binder's process is gone; the
        // screen then finishes directly.
        if (mCommunicationBinder == null || !mCommunicationBinder.getFirstBinder().isBinderAlive()) {
            doFinishSelfInternal();
            return;
        }
        Bundle resutBundle = new Bundle();
        // The bundle carries no extras. Unlike the fallback branch, this path does not call finish
        // itself.
        mCommunicationBinder.getFirstBinder().send(1000, resutBundle);
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "FilterActivity.onBackPressed:  ");
        // The default back behaviour is replaced, so a back press never finishes the screen
        // directly unless sendResult falls back.
        sendResult();
    }

    private void registerFinishReciver() {
        final IntentFilter releaseFilter = new IntentFilter();
        releaseFilter.addAction("receiver_action_finish_filter");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onDoCreate so that finish commands stop reaching this
        // destroyed screen.
        mCommunicationBinder.getSecondBinder().unregisterReceiver(mBinderReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void doFinishSelfInternal() {
        finish();
    }
}
