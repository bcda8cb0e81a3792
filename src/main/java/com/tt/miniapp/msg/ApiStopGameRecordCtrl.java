/*
 * Stops game screen recording through GameRecordManager and replies once stopResult reports back.
 * On success the recorded file path is turned into a path the mini app can use.
 */
package com.tt.miniapp.msg;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.gameRecord.GameRecordImpl;
import com.tt.miniapp.gameRecord.GameRecordManager;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapp.util.StringUtil;

import org.json.JSONObject;

public class ApiStopGameRecordCtrl extends ApiHandler {

    public ApiStopGameRecordCtrl(String argsStr, int callBackId, ApiHandlerCallback apiCallback) {
        super(argsStr, callBackId, apiCallback);
    }

    @Override
    public void act() {
        GameRecordManager.getInst().stopRecord(new GameRecordImpl.IRecord() {
            @Override
            public void startResult(boolean isSuccess, String errMsg) {
                // DO Nothing
            }

            @Override
            public void stopResult(boolean isSuccess, String data) {
                // Only stopResult answers; startResult is left empty because this call starts no
                // recording.
                mApiHandlerCallback.callback(mCallBackId, makeMsg(isSuccess, data));
            }

        });
    }

    @Override
    public String getActionName() {
        return "stopGameRecord";
    }

    /**
     * data carries two meanings. On success it is the recorded file path, which FileManager
     * converts into videoPath. On failure it is the reason, appended after the built fail string
     * with a space.
     */
    String makeMsg(boolean isSuccess, String data) {
        try {
            JSONObject result = new JSONObject();
            if (isSuccess) {
                result.put("errMsg", buildErrorMsg(getActionName(), "ok"));
                result.put("videoPath", FileManager.inst().getSchemaFilePath(data));
            } else {
                result.put("errMsg", buildErrorMsg(getActionName(), "fail") + " " + data);
            }
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return StringUtil.empty();
    }

}
