/*
 * Starts and stops the VC heartbeat through SdkSender. startHeartbeat reads the video chat config
 * from VideoChatService, picks the interval and timeout in seconds by chat type, and sends a start
 * request. stopHeartbeat sends a stop request for the VC service type. Both methods return early
 * with an error log on null input. Both only log the request outcome, so callers get no result
 * back.
 */
package com.ss.android.lark.videochat.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.StartByteviewHeartbeatRequest;
import com.bytedance.lark.pb.StopByteviewHeartbeatRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.videochat.entity.VideoChatConfig;
import com.ss.android.vc.entity.VideoChat;

import java.io.IOException;

public class HeartbeatMechanism {
    private static final String TAG = "HeartbeatMechanism";

    public static void startHeartbeat(VideoChat videoChat) {
        VideoChatConfig videoChatConfig = VideoChatService.getInstance().pullVideoChatConfig();
        // The config is checked before the chat, so a missing config aborts the start without
        // sending any request.
        if (videoChatConfig == null) {
            VCLog.error(TAG, "[startHeartbeat] videoChatConfig is null");
            return;
        }

        if (videoChat == null) {
            VCLog.error(TAG, "[startHeartbeat] videoChat is null");
            return;
        }

        VCLog.info(TAG, "[startHeartbeat]");

        // These defaults apply only when the chat type is neither CALL nor MEET. For example,
        // another type sends interval 15 and timeout 60.
        int intervalInSecond = 15;
        int timeoutInSecond = 60;
        // Types are compared by their number. CALL takes the call interval and timeout from the
        // config, and MEET takes the meet ones.
        if (videoChat.getType().getNumber() == VideoChat.Type.CALL.getNumber()) {
            intervalInSecond = videoChatConfig.getCallHeartbeatInterval();
            timeoutInSecond = videoChatConfig.getCallHeartbeatTimeout();
        } else if (videoChat.getType().getNumber() == VideoChat.Type.MEET.getNumber()) {
            intervalInSecond = videoChatConfig.getMeetHeartbeatInterval();
            timeoutInSecond = videoChatConfig.getMeetHeartbeatTimeout();
        }

        // The values are sent as chosen, in seconds, with no range check, so config values reach
        // the request unchanged.
        StartByteviewHeartbeatRequest.Builder sender = new StartByteviewHeartbeatRequest.Builder()
                .serviceType(StartByteviewHeartbeatRequest.ServiceType.VC)
                .interval(intervalInSecond)
                .timeout(timeoutInSecond);

        // Both callbacks only log. A failed start is not retried and is not reported to the
        // caller.
        SdkSender.sendRequest(Command.START_BYTEVIEW_HEARTBEAT, sender, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                VCLog.info(TAG, "[startHeartbeat] onSuccess");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[startHeartbeat] onError: " + errorResult);
            }
        }, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                return "";
            }
        });
    }

    public static void stopHeartbeat(VideoChat videoChat) {
        // Only the null check uses videoChat. No other field of it affects the stop request.
        if (videoChat == null) {
            VCLog.error(TAG, "[stopHeartbeat] videoChat is null");
            return;
        }

        VCLog.info(TAG, "[stopHeartbeat]");

        StopByteviewHeartbeatRequest.Builder sender = new StopByteviewHeartbeatRequest.Builder()
                .serviceType(StartByteviewHeartbeatRequest.ServiceType.VC);

        // Like the start, the stop outcome is only logged, and the parser discards the response
        // bytes.
        SdkSender.sendRequest(Command.STOP_BYTEVIEW_HEARTBEAT, sender, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                VCLog.info(TAG, "[stopHeartbeat] onSuccess");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[stopHeartbeat] onError: " + errorResult);
            }
        }, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                return "";
            }
        });
    }
}
