package com.ss.android.vc.statistics;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.utils.CommonUtils;

/**
 * Time from the server's invitation to the ringing push reaching the callee.
 */
public class ReceiveRingDurationEvent {

    public static void sendReceiveRingDuration(VideoChat videoChat) {
        if (videoChat == null || videoChat.getActionTime() == null || videoChat.getActionTime().getInviteTime() <= 0) {
            return;
        }
        CallDialingEvent.send("vc_receive_ring_duration", "duration",
                CommonUtils.getNtpServerTime() - videoChat.getActionTime().getInviteTime());
    }
}
