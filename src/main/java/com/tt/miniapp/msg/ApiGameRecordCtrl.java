/*
 * Handles the mini-app's screen-recorder requests by parsing the JSON args and dispatching on
 * "operationType". Start and stop are handed to separate handlers that get the same args, callback
 * id and callback. Pause, resume and elapsed-time go through the shared GameRecordManager
 * instance. Trim reads the first "trimParam" entry, turns its millisecond ranges into seconds and
 * clips the video on a long-IO background scheduler. Replies built here carry an errMsg made from
 * the action name "operateScreenRecorder" and an "ok" or "fail ..." text.
 */
package com.tt.miniapp.msg;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.storage.async.Function;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.gameRecord.GameRecordManager;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapp.video.common.utils.ClipUtils;
import com.tt.miniapphost.AppBrandLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加工游戏录屏视频
 */
public class ApiGameRecordCtrl extends ApiHandler {
    static final String TAG = "ApiGameRecordCtrl";

    public ApiGameRecordCtrl(String argsStr, int callBackID, ApiHandlerCallback apiHandlerCallback) {
        super(argsStr, callBackID, apiHandlerCallback);
    }

    /**
     * Matching with equals is case-sensitive, and a missing "operationType" gives an empty string,
     * which matches no constant and ends in the unknown-type failure.
     */
    static final String TYPE_START = "start";
    static final String TYPE_STOP = "stop";
    static final String TYPE_TRIM = "trim";
    static final String TYPE_GET_TIME = "getElapseTime";
    static final String TYPE_PAUSE = "pause";
    static final String TYPE_RESUME = "resume";

    /**
     * Dispatches on "operationType". An unknown type is answered with a failure, and any exception,
     * including unparsable args, is logged and answered with a failure here.
     */
    @Override
    public void act() {
        try {

            JSONObject jsonObject = new JSONObject(mArgs);
            String type = jsonObject.optString("operationType");
            AppBrandLogger.d(TAG, "execute action:" + type);

            if (TYPE_START.equals(type)) {
                //开始录屏
                ApiStartGameRecordCtrl startGameRecordCtrl = new ApiStartGameRecordCtrl(mArgs, mCallBackId, mApiHandlerCallback);
                startGameRecordCtrl.act();
            } else if (TYPE_STOP.equals(type)) {
                //停止录屏
                ApiStopGameRecordCtrl stopGameRecordCtrl = new ApiStopGameRecordCtrl(mArgs, mCallBackId, mApiHandlerCallback);
                stopGameRecordCtrl.act();
            } else if (TYPE_TRIM.equals(type)) {
                //剪辑视频
                handleVideoClip(jsonObject);
            } else if (TYPE_GET_TIME.equals(type)) {
                //录屏时长
                handleGetTime();
            } else if (TYPE_PAUSE.equals(type)) {
                //暂停录屏
                GameRecordManager.getInst().toggleRecordState(true);
                callbackResult("ok");
            } else if (TYPE_RESUME.equals(type)) {
                //恢复录屏
                GameRecordManager.getInst().toggleRecordState(false);
                callbackResult("ok");
            } else {
                callbackResult("fail unknown operationType");
            }

        } catch (Exception e) {
            AppBrandLogger.e(TAG, "[act] error:", e);
            // The exception message can be null, which gives the reply text "fail null".
            callbackResult("fail " + e.getMessage());
        }
    }

    /**
     * Wraps a result text in errMsg under this handler's action name; an error while building or
     * sending the reply is only logged, so callers never see it.
     */
    private void callbackResult(String result) {
        try {
            JSONObject data = new JSONObject();
            data.put("errMsg", buildErrorMsg(getActionName(), result));
            mApiHandlerCallback.callback(mCallBackId, data.toString());
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "callbackResult fail", e);
        }
    }

    void handleVideoClip(@NonNull JSONObject jsonObject) {

        // Only the first trimParam entry is used. The checks run in order (trimParam, videoPath,
        // range), and each failure sends one reply and returns before any background work starts.
        JSONArray trimParamArr = jsonObject.optJSONArray("trimParam");
        if (trimParamArr == null || trimParamArr.length() < 1) {
            callbackHandleVideoClipResult(false, null, "param: trimParam is illegal");
            return;
        }
        JSONObject trimParam = trimParamArr.optJSONObject(0);
        String videoPath = trimParam.optString("videoPath");
        if (TextUtils.isEmpty(videoPath)) {
            callbackHandleVideoClipResult(false, null, "param: videoPath is illegal");
            return;
        }
        // The front end passes a schema-style path that is mapped to a real file path here; the
        // clipped result is mapped back to schema form in callbackHandleVideoClipResult.
        final String realSrcVideoFilePath = FileManager.inst().getRealFilePath(videoPath);
        JSONArray rangeArr = trimParam.optJSONArray("range");
        if (rangeArr == null || rangeArr.length() < 1) {
            callbackHandleVideoClipResult(false, null, "param: range is illegal");
            return;
        }
        // The ranges are converted on the calling thread, so only the clipping itself runs in the
        // background.
        final List<ClipUtils.ClipParams> clipParams = getVideoClipParamList(rangeArr);

        // The reply is sent from inside the background task, so act returns before clipping
        // finishes. Clip errors must be caught here because act's catch cannot see exceptions
        // thrown on another thread. The null return value is not used.
        Observable.create(new Function<String>() {
            @Override
            public String fun() {
                try {
                    String result = ClipUtils.clip(realSrcVideoFilePath, clipParams);
                    callbackHandleVideoClipResult(true, result, null);
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, "clip video error:", e);
                    callbackHandleVideoClipResult(false, null, e.getMessage());
                }
                return null;
            }
        }).schudleOn(Schedulers.longIO()).subscribeSimple();
    }

    @NonNull
    private List<ClipUtils.ClipParams> getVideoClipParamList(@NonNull JSONArray rangeArr) {
        // Each range item is [startMs, endMs]; for example, [1500, 4000] becomes startTime 1.5 and
        // endTime 4.0 seconds. A missing element reads as 0 through optInt.
        int len = rangeArr.length();
        List<ClipUtils.ClipParams> clipParams = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            JSONArray itemArr = rangeArr.optJSONArray(i);
            int start = itemArr.optInt(0);
            int end = itemArr.optInt(1);
            ClipUtils.ClipParams param = new ClipUtils.ClipParams();
            // Dividing by the float 1000f keeps fractional seconds; integer division would turn
            // 1500 into 1.
            param.startTime = start / 1000f;
            param.endTime = end / 1000f;
            clipParams.add(param);
        }
        return clipParams;
    }

    /**
     * On success the clipped file path is converted back to a schema path for the front end. On
     * failure the message is appended after "fail ", and a null message gives "fail null".
     */
    private void callbackHandleVideoClipResult(boolean success, String videoPath, String erroMessage) {
        try {
            JSONObject data = new JSONObject();
            if (success) {
                data.put("errMsg", buildErrorMsg(getActionName(), "ok"));
                data.put("videoPath", FileManager.inst().getSchemaFilePath(videoPath));
            } else {
                data.put("errMsg", buildErrorMsg(getActionName(), "fail " + erroMessage));
            }
            mApiHandlerCallback.callback(mCallBackId, data.toString());
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "callbackHandleVideoClipResult fail", e);
        }
    }

    /**
     * A JSONException here propagates to act, where it is logged and answered with a failure.
     */
    void handleGetTime() throws JSONException {

        // The duration is passed through unchanged as "elapseTime".
        long recordDuration = GameRecordManager.getInst().getRecordDuration();
        JSONObject data = new JSONObject();
        data.put("errMsg", buildErrorMsg(getActionName(), "ok"));
        data.put("elapseTime", recordDuration);
        mApiHandlerCallback.callback(mCallBackId, data.toString());
    }

    @Override
    public String getActionName() {
        // Every errMsg built in this class uses this name, not the operationType, so all
        // operations report under one action.
        return "operateScreenRecorder";
    }
}
