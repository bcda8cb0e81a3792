/*
 * Bridges two SDK push commands to the app's push service: registerListeners hooks
 * PUSH_OP_APP_CENTER_UPDATE_V2 and PUSH_OP_MALAITA_UPDATE on PushDispatcher. Each handler decodes
 * the protobuf payload, wraps the result in a PushBaseJSONObject built from the online and needAck
 * flags, and dispatches it again under a string key. AppCenterTabPageSpec listens on those same
 * keys, "pushAppsUpdate" and "pushMomentUpdate", and reads the "appsTimeStamp" and "momentInfo"
 * fields written here.
 */
package com.ss.android.lark.appcenter.wrapper.impl.service;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PushAppsNeedUpdateRequest;
import com.bytedance.lark.pb.PushMalaitaNeedUpdateRequest;
import com.ss.android.appcenter.ui.bean.MomentPushInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;

import java.io.IOException;

public class AppCenterPush {
    private IPushService pushService;

    public void registerListeners() {
        // Set before either listener is registered, and only this method installs the handlers, so
        // pushService is always assigned by the time a handler runs.
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
        PushDispatcher.getInstance().registerListener(Command.PUSH_OP_APP_CENTER_UPDATE_V2, "pushAppsUpdate", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String traceId, boolean online, boolean needAck) {
                handleAppsUpdate(bytes, traceId, online, needAck);
            }
        });
        PushDispatcher.getInstance().registerListener(Command.PUSH_OP_MALAITA_UPDATE, "pushMomentUpdate", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String traceId, boolean online, boolean needAck) {
                handleMomentUpdate(bytes, traceId, online, needAck);
            }
        });
    }


    private void handleAppsUpdate(byte[] bytes, String traceId, boolean online, boolean needAck) {
        PushAppsNeedUpdateRequest pushRequest = null;
        try {
            // A payload that fails to decode throws IOException, which is printed, and nothing is
            // dispatched for that push.
            pushRequest = PushAppsNeedUpdateRequest.ADAPTER.decode(bytes);
            JSONObject jsonObject = new PushBaseJSONObject(online, needAck);
            jsonObject.put("appsTimeStamp", pushRequest.timestamp);
            pushService.dispatchByKey(jsonObject, "pushAppsUpdate");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void handleMomentUpdate(byte[] bytes, String traceId, boolean online, boolean needAck) {
        PushMalaitaNeedUpdateRequest pushRequest = null;
        try {
            pushRequest = PushMalaitaNeedUpdateRequest.ADAPTER.decode(bytes);
            // moment_type is converted to the UI enum through its numeric value, so both enums
            // must agree on those values.
            MomentPushInfo momentPushInfo = new MomentPushInfo(pushRequest.moment_id, pushRequest.unread_message_count_changed, MomentPushInfo.MomentType.fromValue(pushRequest.moment_type.getValue()));
            JSONObject jsonObject = new PushBaseJSONObject(online, needAck);
            jsonObject.put("momentInfo", momentPushInfo);
            // The key must match the one AppCenterTabPageSpec subscribes with, or the moment
            // update reaches no listener.
            pushService.dispatchByKey(jsonObject, "pushMomentUpdate");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
