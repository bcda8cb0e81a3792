/*
 * Holds one shared object that opens the call-quality feedback screen and passes a finished
 * FeedbackBean on. show posts a UI action that carries the VideoChat under VIDEO_CHAT_INFO.
 * showDelay schedules a start of FeedbackDialogActivity with the same extra, using the dispatcher
 * that getInstance creates. The reason list given to setFeedbackReasons sits in a static field,
 * and the activity reads it when it builds its reason grid. submitFeedback stamps the SDK version,
 * network type and call id, then dispatches the bean, or reports which required value is missing;
 * destroy, called from the activity's onDestroy, ends the dispatcher and drops the instance.
 */
package com.ss.android.vc.feedback;

import android.content.Intent;

import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.business.bytertc.single.VideoChatStateUiPoster;
import com.ss.android.vc.core.UIThreadDispatcher;
import com.ss.android.vc.entity.FeedbackBean;
import com.ss.android.vc.entity.FeedbackReasons;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.statistics.utils.StatisticsUtils;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.utils.NetworkUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话质量反馈的弹窗
 */
public class FeedbackDialog {

    /**
     * Created lazily by getInstance and set back to null by destroy, so the next getInstance after
     * a destroy builds a new object with a new dispatcher.
     */
    private static FeedbackDialog instance;

    /**
     * Static, so it outlives destroy(): reasons set before a destroy are still returned by the new
     * instance's getFeedbackReasons.
     */
    private static FeedbackReasons feedbackReasons;
    public static final String VIDEO_CHAT_INFO = "videoChatInfo";
    /**
     * 5 * 1000 = 5000 milliseconds.
     */
    public static final long FEEDBACK_MIN_VIDEOCHAT_TIME = 5 * 1000;//评价需要满足的最小通话时长

    private static final String TAG = "FeedbackDialog";

    /**
     * Set only in getInstance and ended in destroy; showDelay schedules nothing when it is null.
     */
    private UIThreadDispatcher uiThreadDispatcher;

    public static FeedbackDialog getInstance() {
        if (instance == null) {
            instance = new FeedbackDialog();
            // The dispatcher is attached right after construction, so every instance that
            // getInstance hands out has one.
            instance.uiThreadDispatcher = new UIThreadDispatcher();
        }
        return instance;
    }

    public static void destroy() {
        // Reads instance directly, so it expects getInstance to have run since the last destroy.
        if(instance.uiThreadDispatcher != null) {
            instance.uiThreadDispatcher.onDestroy();
        }
        instance = null;
    }

    public void show(VideoChat videoChat) {
        Logger.i(TAG, "FeedbackDialog show");

        HashMap<String, Serializable> map = new HashMap<>();
        map.put(VIDEO_CHAT_INFO, videoChat);
        // The map uses the VIDEO_CHAT_INFO key, the same key under which the activity reads its
        // VideoChat extra.
        VideoChatStateUiPoster.doUiAction(2, map);
    }

    public void showDelay(final VideoChat videoChat, int delayMills) {
        Logger.i(TAG, "FeedbackDialog showDelay");
        if(uiThreadDispatcher == null) {
            return;
        }
        uiThreadDispatcher.processDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CommonUtils.getAppContext(), FeedbackDialogActivity.class);
                intent.putExtra(VIDEO_CHAT_INFO, videoChat);
                // The activity is started from the application context rather than from an
                // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonUtils.getAppContext().startActivity(intent);
            }
        }, delayMills);
    }

    public void dismiss() {
        // Sends the activity's local dismiss broadcast; it has no effect when no feedback activity
        // has registered its receiver.
        FeedbackDialogActivity.dismiss();
    }


    public FeedbackDialog setFeedbackReasons(final FeedbackReasons feedbackReasons) {
        this.feedbackReasons = feedbackReasons;
        // Returns the shared instance so the call can be chained after getInstance().
        return instance;
    }

    public FeedbackReasons getFeedbackReasons() {
        return feedbackReasons;
    }

    /**
     * 提交反馈
     */
    public void submitFeedback(FeedbackBean feedbackBean) {
        if(feedbackBean == null) {
            return;
        }
        //设置固定属性
        feedbackBean.sdkVersion = RtcEngine.getSdkVersion();
        NetworkUtils.NetworkType networkType = NetworkUtils.a(CommonUtils.getAppContext());
        // The SDK network type is reduced to WIFI, DATA4G or OTHER by getNetworkAccessType.
        feedbackBean.network = getNetworkAccessType(networkType);
        // The call id comes from the state machine's current VideoChat and replaces any id the
        // caller set; without a state machine or chat, the caller's id is kept.
        if(VideoChatStateEngine.getInstance().getStateMachine() != null
        && VideoChatStateEngine.getInstance().getStateMachine().getVideoChat() != null) {
            feedbackBean.id = VideoChatStateEngine.getInstance().getStateMachine().getVideoChat().getId();
        }
        // The bean is passed on only when id, quality and SDK version are all non-null; otherwise
        // the three null checks are logged and sent as an error event.
        if(feedbackBean.id != null
        && feedbackBean.quatity != null
        && feedbackBean.sdkVersion != null) {
            // With no action callback registered, a complete bean is dropped without any log.
            if (VideoChatManager.getInstance().getActionCallback() != null) {
                VideoChatManager.getInstance().getActionCallback().dispatchAction(2218, feedbackBean);
            }
        } else {
            Logger.e(TAG,"submitFeedback + feedbackBean.id is null: " + (feedbackBean.id == null ? "true" : "false") );
            Logger.e(TAG,"submitFeedback + feedbackBean.quality is null: " + (feedbackBean.quatity == null ? "true" : "false") );
            Logger.e(TAG,"submitFeedback + feedbackBean.sdkVersion is null: " + (feedbackBean.sdkVersion == null ? "true" : "false") );
            // Android's JSONObject.put leaves a key out when its value is null, so the error event
            // holds only the values that were present.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id",feedbackBean.id);
                jsonObject.put("quatity",feedbackBean.quatity);
                jsonObject.put("sdkVersion",feedbackBean.sdkVersion);
                StatisticsUtils.sendEvent("vc_call_feedback_param_error",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 将SDK的网络状态转化为反馈中的网络类型
     */
    public static FeedbackBean.Network getNetworkAccessType(NetworkUtils.NetworkType networkType) {
        // OTHER is the starting value, so a null networkType, which makes the switch throw a
        // NullPointerException, still returns OTHER. For example, WIFI gives WIFI, MOBILE_4G gives
        // DATA4G, and every other constant gives OTHER.
        FeedbackBean.Network network = FeedbackBean.Network.OTHER;
        try {
            switch (networkType) {
                case WIFI:
                    network = FeedbackBean.Network.WIFI;
                    break;
                case MOBILE_4G:
                    network = FeedbackBean.Network.DATA4G;
                    break;
                default:
                    network = FeedbackBean.Network.OTHER;
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network;
    }

}
