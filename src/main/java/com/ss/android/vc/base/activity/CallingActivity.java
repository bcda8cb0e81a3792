/*
 * Screen shown during a call, hosting the notice view built from the extraBundle passed to start.
 * It closes in two ways: when the hang-up action fires, which first sends event 104 to
 * VideoChatStateEngine, or when dismiss broadcasts the finish action. It shows a mobile-data toast
 * at most once per launch, using the KEY_MOBILE_DATA_TIPS flag in GlobalSP, which
 * ZoomRingingActivity also writes. A static user-cancel flag is exposed through a setter and
 * getter, and the back key does nothing.
 */
package com.ss.android.vc.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.ss.android.vc.R;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.sp.GlobalSP;
import com.ss.android.vc.utils.toast.VcToast;
import com.ss.android.vc.view.VideoChatNoticeView;

public class CallingActivity extends BaseActivity{
    /**
     * Sent by dismiss and matched by dismissReceiver; any other type value leaves the screen open.
     */
    private static final int TYPE_FINISH_ACTIVITY = 1;
    private static final int TYPE_ENABLE_HANGUP_VIEW = 2;

    /**
     * This action differs from ZoomRingingActivity's, so each dismiss closes only its own screen.
     */
    private static final String DISMISS_ACTION = "vc.calling.dismiss";
    private static final String PARAM_TYPE = "type";

    private final String TAG = getClass().getSimpleName();
    private VideoChatNoticeView noticeView;
    /**
     * Static, so every instance and any caller share one value; volatile makes a write from one
     * thread visible to readers on another.
     */
    private static volatile boolean bUserCancel;
    /**
     * onDestroy unregisters the network receiver only when this is true, because unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    private boolean isRegisterNetworkReceiver = false;
    private GlobalSP globalSP = GlobalSP.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        // This must follow setContentView, because it looks up the notice view in the inflated
        // layout.
        updateVideoChatNoticeView();
        //注册监听，关闭通话界面的广播
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(DISMISS_ACTION);
        registerReceiver(dismissReceiver,intentFilter);

        // On mobile data the toast shows now and no listener is needed. Otherwise the flag is
        // reset to false, and the connectivity listener shows the toast if the device later
        // switches to mobile data.
        if (CommonUtils.isMobileNetWork(this)){
            globalSP.putBoolean("KEY_MOBILE_DATA_TIPS",true);
            VcToast.showToast(R.string.video_chat_mobile_traffic_tips);
        }else {
            globalSP.putBoolean("KEY_MOBILE_DATA_TIPS",false);
            IntentFilter intentFilter1=new IntentFilter();
            intentFilter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkChangedReceiver,intentFilter1);
            isRegisterNetworkReceiver=true;
        }
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void start(Context context,Bundle extraBundle) {
        Intent intent = new Intent(context, CallingActivity.class);
        intent.putExtra("extraBundle",extraBundle);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void dismiss(){
        Intent intent=new Intent();
        intent.setAction(DISMISS_ACTION);
        intent.putExtra(PARAM_TYPE,TYPE_FINISH_ACTIVITY);
        // The broadcast goes through the app context, so no reference to the activity is needed;
        // if no instance is registered, nothing happens.
        CommonUtils.getAppContext().sendBroadcast(intent);
    }

    public static void setUserCancelled(boolean val) {
        Logger.i("CallingActivity", "setUserCancelled = " + val);
        bUserCancel = val;
    }

    public static boolean getUserCancelled() {
        Logger.i("CallingActivity", "getUserCancelled = " + bUserCancel);
        return bUserCancel;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(dismissReceiver);
        if (isRegisterNetworkReceiver){
            unregisterReceiver(networkChangedReceiver);
        }
        super.onDestroy();
    }

    private void updateVideoChatNoticeView() {
        noticeView = findViewById(R.id.calling_notice_view);
        noticeView.setHangUpExtraAction(new VideoChatNoticeView.HangUpExtraAction() {

            @Override
            public void action() {
                // The event is sent before finishing, so the state engine hears of the hang-up
                // even as the screen closes.
                VideoChatStateEngine.getInstance().sendEvent(104);
                CallingActivity.this.finish();
            }
        });
        // The view gets the bundle as passed to start; if start was given null, the view receives
        // null.
        Bundle bundle=getIntent().getBundleExtra("extraBundle");
        noticeView.setArguments(bundle);
        noticeView.updateView();
    }

    /**
     * Left empty so the back key cannot close the screen; it closes only through hang-up or
     * dismiss.
     */
    @Override
    public void onBackPressed() {
    }

    private BroadcastReceiver dismissReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null)return;
            // The default of 0 matches no type, so intents without the extra are ignored.
            int type=intent.getIntExtra(PARAM_TYPE,0);
            if(type==TYPE_FINISH_ACTIVITY){
                CallingActivity.this.finish();
            }
        }
    };

    private BroadcastReceiver networkChangedReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null || intent.getAction()==null)return;
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                // The flag starts false from onCreate. After the first toast it is set true, so
                // later connectivity changes show no more toasts.
                boolean isNotified=globalSP.getBoolean("KEY_MOBILE_DATA_TIPS");
                Logger.i(TAG,"networkChangedReceiver: mobileDataTips = "+isNotified);
                Logger.i(TAG,"networkChangedReceiver: isMobileNetWork = "+CommonUtils.isMobileNetWork(context));
                if(!isNotified && CommonUtils.isMobileNetWork(context)){
                    globalSP.putBoolean("KEY_MOBILE_DATA_TIPS",true);
                    VcToast.showToast(R.string.video_chat_mobile_traffic_tips);
                }
            }
        }
    };
}
