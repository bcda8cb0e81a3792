/*
 * Turns two SDK pushes into JSON events for the app's push service. Registration binds each push
 * command to a listener key, and the handlers decode the protobuf body and dispatch under that
 * same key, so the strings in registerPushListeners and dispatchByKey must stay in step. The push
 * service is resolved once, when each instance is constructed.
 */
package com.ss.android.lark.drive.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.PushSaveToNutStoreStateResponse;
import com.bytedance.lark.pb.PushSessionExpiredResponse;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;

import java.io.IOException;

public class DrivePush {

    private IPushService pushService;

    {
        // The instance initializer runs on construction, so the push module must already be
        // available when a DrivePush is created.
        IPushModule pushModule = LarkModuleManager.getModule(IPushModule.class);
        pushService = pushModule.getPushService();
    }

    /**
     * Each call registers both listeners again with the dispatcher singleton.
     */
    public void registerPushListeners() {
        PushDispatcher.getInstance().registerListener(Command.PUSH_SAVE_TO_NUT_STORE_STATE, "pushDriveSaveState",
                new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] pushCommandBody, String cmd, boolean isOldChannel, boolean isUrgent) {
                        onSaveToNutStoreStatePush(pushCommandBody, cmd, isOldChannel, isUrgent);
                    }
                });
        PushDispatcher.getInstance().registerListener(Command.PUSH_SESSION_EXPIRED, "pushSessionExpired",
                new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] pushCommandBody, String cmd, boolean isOldChannel, boolean isUrgent) {
                        onSessionExpiredPush(pushCommandBody, cmd, isOldChannel, isUrgent);
                    }
                });
    }

    /**
     * Sends the message id and the numeric save state; the state goes out as an int, not as the
     * protobuf enum. Any exception is logged and swallowed, so a bad push is dropped.
     */
    public void onSaveToNutStoreStatePush(byte[] pushCommandBody, String cmd, boolean isOldChannel, boolean isUrgent) {
        try {
            PushSaveToNutStoreStateResponse response = PushSaveToNutStoreStateResponse.ADAPTER.decode(pushCommandBody);
            String messageId = response.message_id;
            int state = response.state.getValue();
            Entity entity = response.entity;
            // PushBaseJSONObject is built with the channel and urgency flags before the payload
            // keys are added.
            JSONObject jsonObject = new PushBaseJSONObject(isOldChannel, isUrgent);
            jsonObject.put("messageId", messageId);
            jsonObject.put("params_push_drive_store_state", state);
            pushService.dispatchByKey(jsonObject, "pushDriveSaveState");
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Only IOException from decoding is caught here; other exceptions propagate to the push
     * dispatcher.
     */
    public void onSessionExpiredPush(byte[] pushCommandBody, String cmd, boolean isOldChannel, boolean isUrgent) {
        try {
            PushSessionExpiredResponse response = PushSessionExpiredResponse.ADAPTER.decode(pushCommandBody);
            boolean isShouldClearLocalStorage = response.should_delete_all_data;
            IDriveService.SessionExpiredReason reason = ModelParserDrive.parseSessionExpiredReason(response.reason);
            String message = response.display_message;
            JSONObject jsonObject = new PushBaseJSONObject(isOldChannel, isUrgent);
            // Puts the SessionExpiredReason enum object itself into the JSON, not its number.
            jsonObject.put("params_push_session_expired_reason", reason);
            jsonObject.put("params_push_should_clear_local_storage", isShouldClearLocalStorage);
            jsonObject.put("params_push_session_expired_message", message);
            pushService.dispatchByKey(jsonObject, "pushSessionExpired");
            Log.i("DrivePushAPIRust", "onSessionExpired");
        } catch (IOException e) {
            Log.e("DrivePushAPIRust", "onSessionExpired failed: " + e.getMessage(), e);
        }
    }
}
