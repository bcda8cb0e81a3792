/*
 * Opens a schema through AppbrandOpenSchemaActivity and answers openSchema once the host calls
 * back. act registers a one-shot host callback under a fresh id, appends that id and the process
 * flag to the schema, and starts the activity; the callback then answers ok or fail. An empty
 * schema or an exception answers fail at once.
 */
package com.tt.miniapp.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.activity.AppbrandOpenSchemaActivity;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.HostCallBackManager;
import com.tt.miniapphost.IDCreator;
import com.tt.miniapphost.host_bridge.HostCallActionHelper;

import org.json.JSONObject;

/**
 * The "openSchema" api: the host's AppbrandOpenSchemaActivity opens the schema (a mini app schema
 * that app, any other what the host supports) and answers, through the host call it names
 * (remote_flag, callback_id), whether something opened; that answer goes back to the caller.
 */
public class ApiOpenSchemaCtrl extends ApiHandler {

    public ApiOpenSchemaCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        try {
            String schema = new JSONObject(mArgs).optString("schema");
            if (!TextUtils.isEmpty(schema)) {
                Activity activity = AppbrandContext.getInst().getCurrentActivity();
                // Falls back to the application context when no activity is in front; that case
                // needs FLAG_ACTIVITY_NEW_TASK below.
                Context context = activity != null ? activity : AppbrandContext.getInst().getApplicationContext();
                final int id = IDCreator.create();
                // Registered before the activity starts, so a quick answer from the host already
                // finds it.
                HostCallBackManager.getInst().registerHostCallback(new HostCallBackManager.HostCallback() {
                    @Override
                    public void onHostCall(String jsonStr) {
                        // Unregisters itself on the first call, so each openSchema gets one
                        // answer.
                        HostCallBackManager.getInst().unRegisterHostCallback(this);
                        // Success only if the host's JSON contains openSchema:success; any other
                        // reply answers fail.
                        answer(jsonStr.contains(getActionName() + ":success"));
                    }

                    @Override
                    public int getCallbackId() {
                        return id;
                    }
                });
                String call = Uri.parse(schema).buildUpon()
                        .appendQueryParameter("remote_flag", HostCallActionHelper.getProcessFlag())
                        .appendQueryParameter("callback_id", String.valueOf(id)).build().toString();
                Intent intent = new Intent(context, AppbrandOpenSchemaActivity.class)
                        .putExtra("schema", call);
                if (activity != null) {
                    // back from what opened, the host brings this app's screen to the front again
                    intent.putExtra("class_name", activity.getClass().getName());
                } else {
                    // Starting an activity from a non-activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an empty schema or after any exception above.
        answer(false);
    }

    private void answer(boolean opened) {
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", buildErrorMsg(getActionName(), opened ? "ok" : "fail"));
        } catch (Exception ignored) {
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "openSchema";
    }
}
