/*
 * Turns server pushes about video chats into app-level push events. registerPushListeners
 * subscribes five SDK push commands with PushDispatcher. Each handler decodes its protobuf
 * payload, converts it with ModelParserVideoChat, and wraps it in a PushBaseJSONObject carrying
 * the delay and multi flags. It then dispatches that object through the push service under a
 * string key. The push service is looked up once in the constructor, so the push module must be
 * available when this class is created.
 */
package com.ss.android.lark.videochat.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.ByteviewHeartbeatStop;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.StartByteviewHeartbeatRequest;
import com.bytedance.lark.pb.VideoChatCombinedInfo;
import com.bytedance.lark.pb.VideoChatExtraInfo;
import com.bytedance.lark.pb.VideoChatInfo;
import com.bytedance.lark.pb.VideoChatNotice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;

import java.io.IOException;

public class VideoChatPush {

    private IPushService pushService;
    private static final String TAG = VideoChatPush.class.getSimpleName();

    public VideoChatPush() {
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
    }

    /**
     * Must be called before any push can reach the handlers below. The first four registrations
     * pass a name equal to the key later used in dispatchByKey; the combined-info registration
     * uses the overload without a name.
     */
    public void registerPushListeners() {
        PushDispatcher.getInstance().registerListener(Command.NOTIFY_VIDEO_CHAT,
                "pushVideoChatCall", new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] bytes, String id, boolean isDelay, boolean isMulti) {
                        onPushVideoChat(bytes, id, isDelay, isMulti);
                    }
                });

        PushDispatcher.getInstance().registerListener(Command.PUSH_VIDEO_CHAT_NOTICE,
                "pushVideoChatNotice", new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] bytes, String id, boolean isDelay, boolean isMulti) {
                        onPushVideoChatNotice(bytes, id, isDelay, isMulti);
                    }
                });

        PushDispatcher.getInstance().registerListener(Command.PUSH_BYTEVIEW_HEARTBEAT_STOP,
                "pushVideoChatResetHB", new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] bytes, String id, boolean isDelay, boolean isMulti) {
                        onPushVideoChatResetHeartbeat(bytes, id, isDelay, isMulti);
                    }
                });

        PushDispatcher.getInstance().registerListener(Command.NOTIFY_VIDEO_CHAT_EXTRA,
                "pushVideoChatExtraInfo", new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] bytes, String id, boolean isDelay, boolean isMulti) {
                        onPushVideoChatExtraInfo(bytes, id, isDelay, isMulti);
                    }
                });

        PushDispatcher.getInstance().registerListener(Command.PUSH_VIDEO_CHAT_COMBINED_INFO, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String id, boolean isDelay, boolean isMulti) {
                onPushVideoChatCombinedInfo(bytes, id, isDelay, isMulti);
            }
        });

    }

    /**
     * A payload that decodes to null dispatches nothing. If decoding throws IOException, the
     * message is logged and the event is still dispatched with only the flags, so listeners must
     * allow KEY_PARAMS_VIDEOCHAT_ENTITY to be absent.
     */
    public void onPushVideoChat(final byte[] bytes, String id, boolean isDelay, boolean isMulti) {
        VCLog.info(TAG, "[onPushVideoChat]");

        // The flags are set at construction, so they travel with the event even when decoding
        // fails.
        PushBaseJSONObject pushVideoChat = new PushBaseJSONObject(isDelay, isMulti);
        try {
            VideoChatInfo videoChatInfo = VideoChatInfo.ADAPTER.decode(bytes);
            if (videoChatInfo == null) {
                return;
            }
            pushVideoChat.put("KEY_PARAMS_VIDEOCHAT_ENTITY",
                    ModelParserVideoChat.toVideoChat(videoChatInfo));
        } catch (IOException e) {
            Log.e(e.getMessage());
        }
        pushService.dispatchByKey(pushVideoChat, "pushVideoChatCall");
    }

    /**
     * Follows the same decode, convert and dispatch path as onPushVideoChat, placing the notice
     * entity under KEY_PARAMS_VIDEOCHATNOTICE_ENTITY.
     */
    public void onPushVideoChatNotice(final byte[] bytes, String id, boolean isDelay, boolean isMulti) {
        VCLog.info(TAG, "[onPushVideoChatNotice]");

        PushBaseJSONObject pushVideoChatNotice = new PushBaseJSONObject(isDelay, isMulti);
        try {
            VideoChatNotice videoChatNotice = VideoChatNotice.ADAPTER.decode(bytes);
            if (videoChatNotice == null) {
                return;
            }
            pushVideoChatNotice.put("KEY_PARAMS_VIDEOCHATNOTICE_ENTITY",
                    ModelParserVideoChat.toVCNotice(videoChatNotice));
        } catch (IOException e) {
            Log.e(e.getMessage());
        }
        pushService.dispatchByKey(pushVideoChatNotice, "pushVideoChatNotice");
    }

    /**
     * Dispatches the stop token and reason for heartbeat stops of any service type except VOIP. A
     * VOIP stop or a null decode produces no event, while a decode error still dispatches an event
     * with neither token nor reason.
     */
    public void onPushVideoChatResetHeartbeat(byte[] bytes, String id, boolean isDelay, boolean isMulti) {
        VCLog.info(TAG, "[onPushVideoChatResetHeatbeat]");

        PushBaseJSONObject pushVideoChatResetHeartbeat = new PushBaseJSONObject(isDelay, isMulti);
        try {
            ByteviewHeartbeatStop stop = ByteviewHeartbeatStop.ADAPTER.decode(bytes);
            if (stop == null) {
                return;
            }
            String token = stop.token;
            // heartbeat stops for VOIP are not handled here
            if (stop.service_type.getValue() == StartByteviewHeartbeatRequest.ServiceType.VOIP.getValue()) {
                return;
            }
            if (stop.service_type.getValue() != StartByteviewHeartbeatRequest.ServiceType.VC.getValue()) {
            }

            // The reason is stored as its numeric enum value rather than the enum, so receivers
            // read an integer.
            pushVideoChatResetHeartbeat.put("KEY_PARAMS_VIDEOCHAT_MUTEX_TOKEN", token);
            pushVideoChatResetHeartbeat.put("KEY_PARAMS_VIDEOCHAT_HB_RESET_REASON", stop.reason.getValue());
        } catch (IOException e) {
            Log.e(e.getMessage());
        }
        pushService.dispatchByKey(pushVideoChatResetHeartbeat, "pushVideoChatResetHB");
    }

    /**
     * Reached only through the NOTIFY_VIDEO_CHAT_EXTRA listener registered above. It places the
     * converted extra info under KEY_PARAMS_VIDEOCHAT_EXTRA_INFO_ENTITY.
     */
    private void onPushVideoChatExtraInfo(byte[] bytes, String id, boolean isDelay, boolean isMulti) {
        VCLog.info(TAG, "[onPushVideoChatExtraInfo]");

        PushBaseJSONObject pushVideoChatExtraInfo = new PushBaseJSONObject(isDelay, isMulti);
        try {
            VideoChatExtraInfo info = VideoChatExtraInfo.ADAPTER.decode(bytes);
            if (info == null) {
                return;
            }
            pushVideoChatExtraInfo.put("KEY_PARAMS_VIDEOCHAT_EXTRA_INFO_ENTITY",
                    ModelParserVideoChat.toVideoChatExtraInfo(info));
        } catch (IOException e) {
            Log.e(e.getMessage());
        }
        pushService.dispatchByKey(pushVideoChatExtraInfo, "pushVideoChatExtraInfo");
    }

    /**
     * Handles PUSH_VIDEO_CHAT_COMBINED_INFO with the same null and error behaviour as the other
     * handlers. The dispatch key pushVideoChatCombinedInfo is used only here, not in the listener
     * registration.
     */
    private void onPushVideoChatCombinedInfo(byte[] bytes, String id, boolean isDelay, boolean isMulti) {
        VCLog.info(TAG, "[onPushVideoChatCombinedInfo]");

        PushBaseJSONObject pushVideoChatCombinedInfo = new PushBaseJSONObject(isDelay, isMulti);
        try {
            VideoChatCombinedInfo info = VideoChatCombinedInfo.ADAPTER.decode(bytes);
            if (info == null) {
                return;
            }
            pushVideoChatCombinedInfo.put("KEY_PARAMS_VIDEOCHAT_COMBINED_INFO",
                    ModelParserVideoChat.toVideoChatCombinedInfo(info));
        } catch (IOException e) {
            Log.e(e.getMessage());
        }
        pushService.dispatchByKey(pushVideoChatCombinedInfo, "pushVideoChatCombinedInfo");
    }

}
