package com.ss.android.vc.statistics;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.utils.CommonUtils;

/**
 * Time from the callee's acceptance to the on-the-call push reaching this user.
 */
public class ReceiveOnCallDurationEvent {

    public static void sendReceiveOnCallDuration(VideoChat videoChat) {
        if (videoChat == null || videoChat.getActionTime() == null || videoChat.getActionTime().getAcceptTime() <= 0) {
            return;
        }
        CallDialingEvent.send("vc_receive_oncall_duration", "duration",
                CommonUtils.getNtpServerTime() - videoChat.getActionTime().getAcceptTime());
    }
}
