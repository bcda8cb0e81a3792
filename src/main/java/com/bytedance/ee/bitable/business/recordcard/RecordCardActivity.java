/*
 * Hosts a record card in its own activity and coordinates closing with another party over a pair
 * of binders delivered in the launch intent. On create it registers a receiver on the second
 * binder, and on destroy it unregisters it. Back sends a close command through the first binder
 * instead of finishing. The card closes when command 1000 arrives for a matching base token, or at
 * once when the first binder is dead. Closing plays a slide-out on the card and an animation on
 * the background, and finishes the activity when the slide ends.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinder;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpActivity;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.log.Log;

public class RecordCardActivity extends AbsBitableMvpActivity {

    private static final String TAG = "RECORD_MODULE";
    private BitableBinderParcelable mCommunicationBinder;
    private BitableBinder.Receiver mBinderReceiver;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.recordcard_activity_root);
        Log.logWarn(TAG, "RecordCardActivity.onCreate:  ");
        // The fragment is looked up by container id first, so a recreated activity reuses the
        // restored fragment; a new one is added only when none exists.
        RecordCardFragment recordCardFragment = (RecordCardFragment) getSupportFragmentManager()
                .findFragmentById(R.id.recordcard_content_frame);
        // The launch intent must carry an "intent_data" bundle holding a "binder_callback"
        // parcelable. Without it, the following calls throw a NullPointerException.
        Bundle arg = this.getIntent().getBundleExtra("intent_data");
        mCommunicationBinder = arg.getParcelable("binder_callback");
        mBinderReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int command, Bundle data) {
                // 1000 is the same command code that sendResult sends through the first binder.
                if (command == 1000) {//主动关闭
                    String mBaseToken = data.getString("base_token", "");
                    Log.logWarn(TAG, "FinishActivityReceiver.onReceive: 106 mBaseToken=" + mBaseToken + " baseToken=" + getBaseToken());
                    // Only a close aimed at this card's base token finishes it. An empty local
                    // token never matches, so a card without a token ignores every close command.
                    if (!TextUtils.isEmpty(getBaseToken()) && TextUtils.equals(getBaseToken(), mBaseToken)) {
                        doFinishSelfInternal();
                    }
                }
            }
        };
        mCommunicationBinder.getSecondBinder().registerReceiver(mBinderReceiver);//关注关闭事件

        if (recordCardFragment == null) {
            showFragment(new RecordCardFragment(), arg, R.id.recordcard_content_frame);
        }
    }


    /*
     * 请求关闭命令
     * */
    private void sendResult() {
        Log.logWarn(TAG, "RecordCardActivity.sendResult: CLOSE_COMMAND ");
        // Nothing is sent once the peer binder has died; back then finishes this card directly.
        if (mCommunicationBinder != null && mCommunicationBinder.getFirstBinder().isBinderAlive()) {
            mCommunicationBinder.getFirstBinder().send(1000, new Bundle());
        } else {
            doFinishSelfInternal();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super. The activity stays open until a close command arrives through
        // the receiver, or closes directly when the peer binder has died.
        Log.logWarn(TAG, "RecordCardActivity.onBackPressed:  ");
        sendResult();//对业务具体执行请求关闭
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zero resource ids suppress the platform window transition, so only the card's own
        // animations are visible.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onDoCreate, so the binder no longer calls into a
        // destroyed activity.
        mCommunicationBinder.getSecondBinder().unregisterReceiver(mBinderReceiver);//取关
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0,0);
    }

    /**
     * Called from the receiver and from sendResult. finish() is tied to the end of the slide-out,
     * so when either card view is missing no slide runs and the activity is not finished here. The
     * background animation still starts if its view exists.
     */
    private void doFinishSelfInternal() {
        View activityRootView = findViewById(R.id.recordcard_swipeclose);
        View fragmentRootView = findViewById(R.id.recordcard_content_frame);
        if (activityRootView != null && fragmentRootView != null) {
            Animation slideOut = AnimationUtils
                    .loadAnimation(this, R.anim.recordcard_show_out);
            activityRootView.clearAnimation();
            activityRootView.setAnimation(slideOut);
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    android.view.Window window = getWindow();

                    fragmentRootView.setVisibility(View.GONE);
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // startNow begins the animation at once rather than waiting for the next draw pass.
            slideOut.startNow();
        }

        Animation backgroundAlphaAnimation = AnimationUtils
                .loadAnimation(this, R.anim.recordcard_background_show_out);
        View rootBackground = findViewById(R.id.recordcard_root_background);

        if (rootBackground != null) {
            rootBackground.clearAnimation();
            rootBackground.setAnimation(backgroundAlphaAnimation);
            backgroundAlphaAnimation.startNow();
        }


    }


    @NonNull
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}
