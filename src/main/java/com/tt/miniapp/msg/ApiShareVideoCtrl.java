/*
 * Handles the shareVideo call from a mini app. act checks that a current activity exists, parses
 * videoPath from the JSON arguments and maps it to a real file. It rejects the file when it is
 * missing, unreadable or under three seconds long, and otherwise asks the host to share it. The
 * host's outcome comes back through handleActivityResult, which turns it into the reply. Every
 * reply, success or failure, is built by makeMsg and sent to mApiHandlerCallback under
 * mCallBackId.
 */
package com.tt.miniapp.msg;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.ShareVideoResultEntity;
import com.tt.miniapphost.host.HostDependManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiShareVideoCtrl extends ApiHandler {
    private static final String TAG = "tma_ApiShareVideoCtrl";

    public ApiShareVideoCtrl(String argsStr, int callBackId, ApiHandlerCallback apiCallback) {
        super(argsStr, callBackId, apiCallback);
    }

    @Override
    public void act() {
        Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
        if (currentActivity == null) {
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false, "activity is null"));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mArgs);
            String videoPath = jsonObject.optString("videoPath");
            if (TextUtils.isEmpty(videoPath)) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false, "param:videoPath is illegal"));
                return;
            }

            // FileManager resolves the path given by the mini app to an on-device path. The checks
            // and the host call below use that resolved file, while error messages quote the path
            // as it was passed in.
            String innerFilePath = FileManager.inst().getRealFilePath(videoPath);
            File realFile = new File(innerFilePath);

            if (!realFile.exists()) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false, "video file is not exist, path is " + videoPath));
                return;
            }

            if (!FileManager.inst().canRead(realFile)) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false, "video file is not readable, path is " + videoPath));
                return;
            }

            // This runs only after the existence and read checks pass, because isVideoTooShort
            // opens the file with a MediaPlayer.
            if (isVideoTooShort(realFile)) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false, "video file is too short, path is " + videoPath));
                return;
            }

            final AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
            // The full argument string goes to the host together with the app id, the app name and
            // the absolute file path. When the call returns true no reply is sent here; the
            // outcome is reported later from handleActivityResult.
            boolean result = HostDependManager.getInst().shareVideo(currentActivity, appInfo.appId, appInfo.appName, realFile.getAbsolutePath(), mArgs);
            if (!result) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false, "app is not support sharevideo now"));
            }
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, "", e);
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false, e.getMessage()));
        }
    }

    /**
     * Returns true when the playback duration is under 3000 ms: 2500 ms gives true, and 3000 ms
     * gives false. A file the player cannot open or prepare (IOException) also counts as too
     * short. The player is released in finally on every path.
     */
    private boolean isVideoTooShort(File file) {
        boolean shortVideo = false;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            long duration = mediaPlayer.getDuration();
            if (duration < 3 * 1000) {
                AppBrandLogger.e(TAG, "video too short duration == " + duration);
                shortVideo = true;
            }
        } catch (IOException e) {
            shortVideo = true;
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }

        return shortVideo;
    }

    @Override
    public String getActionName() {
        return "shareVideo";
    }

    @Override
    public boolean shouldHandleActivityResult() {
        return true;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data the base class decides. Otherwise the host parses the result into an
        // entity that selects one of three replies: not handled means failure, handled but false
        // means the user cancelled, and handled and true means success. All three return true to
        // mark the result as consumed.
        if (data == null) {
            return super.handleActivityResult(requestCode, resultCode, data);
        }
        ShareVideoResultEntity videoResultEntity = HostDependManager.getInst().handleActivityShareVideoResult(requestCode, resultCode, data);
        if (!videoResultEntity.isShouldHandle()) {
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false, "sharevideo fail"));
            return true;
        } else if (!videoResultEntity.getShareVideoResult()) {
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false, "cancel sharevideo"));
            return true;
        } else {
            mApiHandlerCallback.callback(mCallBackId, makeMsg(true, null));
            return true;
        }
    }

    /**
     * Wraps the text in errMsg through buildErrorMsg with the action name. On failure the reason
     * follows "fail ", as in "fail activity is null". If building the JSON throws, an empty string
     * is returned instead.
     */
    String makeMsg(boolean isSuccess, String errMsg) {
        try {
            JSONObject result = new JSONObject();
            if (isSuccess) {
                result.put("errMsg", buildErrorMsg(getActionName(), "ok"));
            } else {
                result.put("errMsg", buildErrorMsg(getActionName(), "fail " + errMsg));
            }
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return StringUtil.empty();
    }
}
