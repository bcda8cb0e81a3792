/*
 * Hands a download to DownloadRequestImpl and relays its results to the JS core. The module's
 * synchronous answer, a JSON text, becomes the ok payload. Its later callback result is forwarded
 * as "onDownloadTaskStateChange" through ApiRequestCtrl.sendState.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.net.DownloadRequestImpl;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.NativeModule;

import org.json.JSONObject;

/**
 * createDownloadTask {"url", "header"}: the runtime's download module answers with the
 * downloadTaskId and downloads in the background; the end goes to the JS core as
 * "onDownloadTaskStateChange".
 */
public class CreateDownloadTaskCtrl extends SyncMsgCtrl {
    public CreateDownloadTaskCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            String answer = new DownloadRequestImpl(AppbrandContext.getInst()).invoke(mParams, new NativeModule.NativeModuleCallback<String>() {
                @Override
                public void onNativeModuleCall(String result) {
                    try {
                        // If the result is not valid JSON, an empty object is still sent, so JS
                        // learns of the state change without details.
                        ApiRequestCtrl.sendState("onDownloadTaskStateChange", new JSONObject(result));
                    } catch (Exception e) {
                        ApiRequestCtrl.sendState("onDownloadTaskStateChange", new JSONObject());
                    }
                }
            });
            // The answer must be JSON object text; otherwise the parse throws and the call fails.
            return makeOkMsg(new JSONObject(answer));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "createDownloadTask";
    }
}
