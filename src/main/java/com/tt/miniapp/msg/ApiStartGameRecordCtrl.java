/*
 * Starts game screen recording, with or without the microphone. When the arguments ask for audio,
 * act first requests the mini app's record-audio permission and, if that is granted, the Android
 * RECORD_AUDIO runtime permission. Each outcome calls startRecord with whether audio may be used
 * and a microphone status code. GameRecordManager answers through startResult, which sends the
 * reply; stopResult does nothing here.
 */
package com.tt.miniapp.msg;

import android.Manifest;
import android.app.Activity;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.gameRecord.GameRecordImpl;
import com.tt.miniapp.gameRecord.GameRecordManager;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.permission.BrandPermissionUtils;
import com.tt.miniapphost.permission.PermissionsManager;
import com.tt.miniapphost.permission.PermissionsResultAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiStartGameRecordCtrl extends ApiHandler {
    //游戏通过参数没有打开录屏声音
    private static final int NOT_NEED_RECORD_AUDIO = -1;
    //APP 授予NativeApp RecordAudio 权限
    private static final int MICROPHONE_ENABLED = 0;
    //NativeApp RecordAudio 权限未开启
    private static final int SYSTEM_MICROPHONE_DISABLED = 1;
    //小程序录音权限未授予
    private static final int MICROAPP_MICROPHONE_DISABLED = 2;

    public ApiStartGameRecordCtrl(String argsStr, int callBackId, ApiHandlerCallback apiCallback) {
        super(argsStr, callBackId, apiCallback);
    }

    @Override
    public void act() {
        Activity activity = AppbrandContext.getInst().getCurrentActivity();
        if (activity == null) {
            // Fails before any permission work. The status -1 keeps microphone_status out of the
            // reply.
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false, NOT_NEED_RECORD_AUDIO, "activity is null"));
            return;
        }
        // Games that did not ask for audio record without it, skipping both permission requests.
        if (!isGameNeedRecordAudio()) {
            startRecord(false, NOT_NEED_RECORD_AUDIO);
        } else {
            //申请小程序录音权限
            BrandPermissionUtils.requestPermission(activity,
                    BrandPermissionUtils.BrandPermission.RECORD_AUDIO, new BrandPermissionUtils.PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            // 安卓注册权限
                            PermissionsManager.getInstance().
                                    requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionsResultAction() {
                                        @Override
                                        public void onGranted() {
                                            startRecord(true, MICROPHONE_ENABLED);
                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            startRecord(false, SYSTEM_MICROPHONE_DISABLED);
                                        }
                                    });
                        }

                        @Override
                        public void onDenied(String permission) {
                            startRecord(false, MICROAPP_MICROPHONE_DISABLED);
                        }
                    });
        }
    }

    @Override
    public String getActionName() {
        return "startGameRecord";
    }

    /**
     * True only when microphoneEnabled is exactly 1. A missing key defaults to 0, and arguments
     * that are not valid JSON also give false; for example, {"microphoneEnabled":2} records
     * without audio.
     */
    private boolean isGameNeedRecordAudio() {
        try {
            JSONObject currentObj = new JSONObject(mArgs);
            int microphoneEnable = currentObj.optInt("microphoneEnabled", 0);
            return microphoneEnable == 1 ? true : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isGranted tells the manager whether to capture audio. microphoneStatus is final so that the
     * anonymous callback can put it in the reply.
     */
    private void startRecord(boolean isGranted, final int microphoneStatus) {
        GameRecordManager.getInst().startRecord(new GameRecordImpl.IRecord() {
            @Override
            public void startResult(boolean isSuccess, String errMsg) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(isSuccess, microphoneStatus, errMsg));
            }

            @Override
            public void stopResult(boolean isSuccess, String errMsg) {
                // DO Nothing
            }
        }, isGranted);
    }

    /**
     * On success microphone_status is added for every status except -1; for example, 1 tells the
     * game that the system permission was denied although recording started. On failure the
     * manager's message follows the built fail string after a space.
     */
    String makeMsg(boolean isSuccess, int microphoneStatus, String errMsg) {
        try {
            JSONObject result = new JSONObject();
            if (isSuccess) {
                result.put("errMsg", buildErrorMsg(getActionName(), "ok"));
                if (microphoneStatus != NOT_NEED_RECORD_AUDIO) {
                    result.put("microphone_status", microphoneStatus);
                }
            } else {
                result.put("errMsg", buildErrorMsg(getActionName(), "fail") + " " + errMsg);
            }
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return StringUtil.empty();
    }
}
