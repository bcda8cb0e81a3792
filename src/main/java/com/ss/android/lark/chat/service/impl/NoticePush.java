/*
 * Receives notice pushes from the SDK and forwards them to the app's push service. register
 * subscribes handleNotice to Command.PUSH_NOTICE; handleNotice decodes the protobuf payload and,
 * for the listed notice types, dispatchNotice wraps the converted notice in a JSON event sent
 * under the key pushRustNotice. Payloads that fail to decode and other notice types are logged and
 * dropped.
 */
package com.ss.android.lark.chat.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModelParserNotice;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.sdk.PushDispatcher;

public class NoticePush {
    private IPushService pushService;

    public NoticePush() {
        // The push service is resolved once, at construction.
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
    }

    public void register() {
        PushDispatcher.getInstance().registerListener(Command.PUSH_NOTICE, "pushRustNotice", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] payload, String sid, boolean fromServerPipe, boolean offline) {
                handleNotice(payload, sid, fromServerPipe, offline);
            }
        });
    }

    public void handleNotice(byte[] payload, String sid, boolean fromServerPipe, boolean offline) {
        String TAG = "PUSH_NOTICE_API";
        Notice notice = null;
        // A decode exception is logged and leaves notice null, so the method returns below without
        // dispatching.
        try {
            notice = Notice.ADAPTER.decode(payload);
        } catch (Exception ex) {
            Log.e(TAG, "Push notice: " + ex.getMessage(), ex, true);
        }
        if (notice == null) {
            return;
        }

        switch (notice.type) {
            case AT:
            case REACTION:
            case URGENT:
            case NORMAL:
            case URGENT_ACK:
            case CHAT_APPLICATION:
                dispatchNotice(notice);
                break;
            default:
                Log.e(TAG, "Push notice: can't resolve the type of notice!");
                break;
        }
    }

    private void dispatchNotice(Notice notice) {
        JSONObject event = new JSONObject();
        event.put("key_param_notice", ModelParserNotice.convertNotice(notice));
        // Both flags are written as false here; the sid, pipe and offline values received by
        // handleNotice are not carried into the event.
        event.put("params_from_server_pipe", false);
        event.put("isOfflinePush", false);
        pushService.dispatchByKey(event, "pushRustNotice");
    }
}
