/*
 * Incoming-call ringing screen. start wakes the screen if it is off, then launches this activity
 * with the caller's VideoChatUser. onCreate sets window flags so the screen shows over the lock
 * screen and stays lit, registers the network and dismiss receivers, and then adds
 * CallingRingingFragment for that user. If the state machine is still in InitState, it finishes at
 * once instead. dismiss broadcasts a finish action to close it. The mobile-data toast follows the
 * same pattern as CallingActivity, using the same GlobalSP key, and the back key does nothing.
 */
package com.ss.android.vc.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.ss.android.vc.R;
import com.ss.android.vc.business.bytertc.single.callingringing.CallingRingingFragment;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.statemachine.VideoChatStateMachine;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.WakeUpUtils;
import com.ss.android.vc.utils.sp.GlobalSP;
import com.ss.android.vc.utils.toast.VcToast;

public class ZoomRingingActivity extends BaseActivity {

    /**
     * Sent by dismiss and matched by dismissReceiver; other values leave the screen open.
     */
    private static final int TYPE_FINISH_ACTIVITY = 1;

    /**
     * This action differs from CallingActivity's, so the two screens are dismissed independently.
     */
    private static final String DISMISS_ACTION = "vc.ringing.dismiss";
    private static final String PARAM_TYPE = "type";

    private final String TAG = getClass().getSimpleName();
    /**
     * onDestroy unregisters the network receiver only when this is true, because it is registered
     * only when not on mobile data.
     */
    private boolean isRegisterNetworkReceiver = false;

    /**
     * vcUser goes in as a Serializable extra under key_vc_user, which showRingingFragment reads
     * back.
     */
    public static void start(Context context, VideoChatUser vcUser) {
        Intent intent = new Intent(context, ZoomRingingActivity.class);
        intent.putExtra("key_vc_user", vcUser);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // 息屏状态下先唤醒屏幕
        if (!WakeUpUtils.isScreenOn(context)) {
            // The screen is woken before startActivity, so the ringing screen can appear even when
            // the device was asleep.
            WakeUpUtils.wakeUp(context);
        }

        context.startActivity(intent);
    }

    public static void dismiss() {
        Intent intent = new Intent();
        intent.setAction(DISMISS_ACTION);
        intent.putExtra(PARAM_TYPE, TYPE_FINISH_ACTIVITY);
        CommonUtils.getAppContext().sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        // These flags let the window appear over the lock screen, dismiss the keyguard, turn the
        // screen on and keep it on while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // Both receivers are registered before showRingingFragment, which may finish immediately.
        // onDestroy always unregisters dismissReceiver, so registering it later could leave it
        // unregistered and make onDestroy throw.
        registerNetworkChangedReceiver();
        registerFinishReceiver();
        showRingingFragment();
    }

    private void registerNetworkChangedReceiver() {
        // On mobile data the flag is set and the toast shows now. Otherwise the flag is reset and
        // a connectivity listener waits for a switch to mobile data.
        if (CommonUtils.isMobileNetWork(this)) {
            GlobalSP.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", true);
            VcToast.showToast(R.string.video_call_mobile_traffic_tips);
        } else {
            GlobalSP.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", false);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkChangedReceiver, intentFilter);
            isRegisterNetworkReceiver = true;
        }
    }

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DISMISS_ACTION);
        registerReceiver(dismissReceiver, intentFilter);
    }


    private void showRingingFragment() {
        VideoChatStateEngine videoChatEngine = VideoChatStateEngine.getInstance();
        VideoChatStateMachine videoChatStateMachine = videoChatEngine.getStateMachine();
        // 如果目前正处于InitState直接退出当前的UI.
        if (videoChatStateMachine.getState() instanceof VideoChatStateMachine.InitState) {
            Logger.i(TAG, "[showRingingFragment] currentState is InitState. Close Current Activity.");
            finish();
            return;
        }
        // This is the user placed by start; if the activity was launched another way, it is null
        // and is passed on as is.
        VideoChatUser imcall = (VideoChatUser) getIntent().getSerializableExtra("key_vc_user");
        CallingRingingFragment ringingFragment = CallingRingingFragment.newRingingInstance(imcall, true, false);
        // The fragment is added into container_ringing of the layout set in onCreate.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container_ringing, ringingFragment)
                .commit();
    }

    @Override
    public void onDestroy() {
        // dismissReceiver is registered unconditionally in onCreate, so it is always unregistered
        // here.
        unregisterReceiver(dismissReceiver);
        if (isRegisterNetworkReceiver) {
            unregisterReceiver(networkChangedReceiver);
        }
        super.onDestroy();
    }

    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The default of 0 matches no type, so intents without the extra do nothing.
            int type = intent.getIntExtra(PARAM_TYPE, 0);
            if (type == TYPE_FINISH_ACTIVITY) {
                ZoomRingingActivity.this.finish();
            }
        }
    };

    private BroadcastReceiver networkChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The flag is false at launch when not on mobile data. After the first toast it is
                // set true, so repeated connectivity changes toast only once.
                boolean isNotified = GlobalSP.getInstance().getBoolean("KEY_MOBILE_DATA_TIPS");
                Logger.i(TAG,"networkChangedReceiver: isMobileNetWork = "+CommonUtils.isMobileNetWork(context));
                if (!isNotified && CommonUtils.isMobileNetWork(context)) {
                    GlobalSP.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", true);
                    VcToast.showToast(R.string.video_call_mobile_traffic_tips);

                }
            }
        }
    };

    /**
     * Left empty so the back key cannot close the ringing screen.
     */
    @Override
    public void onBackPressed() {
    }
}
