/*
 * Asks the SDK to start or stop polling for a meeting, in either calling or ringing mode. Starting
 * needs a VideoChat with a non-empty ID, which becomes the request's meeting ID; stopping sends
 * only the mode, with no meeting ID. Both requests are fire-and-forget: the callbacks only log the
 * outcome, and the parser discards the response bytes.
 */
package com.ss.android.lark.videochat.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.StartByteviewPollingRequest;
import com.bytedance.lark.pb.StopByteviewPollingRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.util.StringUtil;
import com.ss.android.vc.entity.VideoChat;

import java.io.IOException;

public class PollingMechanism {
    private static final String TAG = "PollingMechanism";

    public PollingMechanism() {
    }

    public static void startPolling(final VideoChat videoChat, boolean isCalling) {
        // A null chat or a blank ID is logged as an error and dropped without sending any request.
        if (videoChat == null) {
            VCLog.error(TAG, "[startPolling] videochat is null");
            return;
        }
        if (StringUtil.isEmpty(videoChat.getId())) {
            VCLog.error(TAG, "[startPolling] videochat.getID is blank");
            return;
        }

        Log.i(TAG, "[startPolling] meetingID = " + videoChat.getId() + ", isCalling = " + isCalling);

        // A true isCalling selects CALLING and false selects RINGING; stopPolling takes the same
        // flag to build the matching stop request.
        StartByteviewPollingRequest.ServiceType serviceType = isCalling ? StartByteviewPollingRequest.ServiceType.CALLING
                : StartByteviewPollingRequest.ServiceType.RINGING;
        StartByteviewPollingRequest.Builder builder = new StartByteviewPollingRequest.Builder().meeting_id(videoChat.getId()).service_type(serviceType);
        SdkSender.sendRequest(Command.START_BYTEVIEW_POLLING, builder, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VCLog.info(TAG, "[startPolling] onSuccess");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[startPolling] onError: " + errorResult);
            }
        }, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                // The response body is never read, so onSuccess always receives an empty string.
                return "";
            }
        });
    }

    public static void stopPolling(boolean isCalling) {
        // Reuses the start request's ServiceType enum, since the stop builder takes that same type
        // for its service_type.
        StartByteviewPollingRequest.ServiceType serviceType = isCalling ? StartByteviewPollingRequest.ServiceType.CALLING
                : StartByteviewPollingRequest.ServiceType.RINGING;
        StopByteviewPollingRequest.Builder builder = new StopByteviewPollingRequest.Builder().service_type(serviceType);
        SdkSender.sendRequest(Command.STOP_BYTEVIEW_POLLING, builder, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VCLog.info(TAG, "[stopPolling] onSuccess");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[stopPolling] onError: " + errorResult);
            }
        }, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                return "";
            }
        });
    }
}
