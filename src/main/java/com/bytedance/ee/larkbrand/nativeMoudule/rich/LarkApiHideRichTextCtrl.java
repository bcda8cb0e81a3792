/*
 * Handles the hideRichText call by looking up the module registered as "richText" and forwarding
 * the caller's JSON arguments with action set to "hide". It reports back through the callback id
 * given at construction. Every outcome ends in answer, which sends an errMsg of ok or fail plus
 * any content.
 */
package com.bytedance.ee.larkbrand.nativeMoudule.rich;

import com.tt.miniapphost.ModeManager;
import com.tt.miniapphost.NativeModule;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;

import org.json.JSONObject;

/**
 * The "hideRichText" api: asks the "richText" module to hide the text editor.
 */
public class LarkApiHideRichTextCtrl extends ApiHandler {

    public LarkApiHideRichTextCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        // With no richText module registered, the call fails at once, before any argument is
        // parsed.
        NativeModule module = ModeManager.getInst().get("richText");
        if (module == null) {
            answer(false, null);
            return;
        }
        try {
            // Absent arguments become an empty object, and the put below overrides any action the
            // caller sent, so {"action":"show"} still hides.
            JSONObject args = mArgs != null ? new JSONObject(mArgs) : new JSONObject();
            args.put("action", "hide");
            module.invoke(args.toString(), new NativeModule.NativeModuleCallback<String>() {
                @Override
                public void onNativeModuleCall(String result) {
                    answer(true, result);
                }
            });
            // RichTextModule's hide path dismisses the dialog and returns without calling the
            // callback, so the success answer is sent from here.
            if ("hide".equals("hide")) {
                answer(true, null);
            }
        } catch (Exception e) {
            answer(false, null);
        }
    }

    private void answer(boolean ok, String content) {
        JSONObject result = new JSONObject();
        try {
            if (content != null) {
                result.put("content", new JSONObject(content).optString("content"));
            }
            result.put("errMsg", buildErrorMsg(getActionName(), ok ? "ok" : "fail"));
        } catch (Exception ignored) {
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "hideRichText";
    }
}
