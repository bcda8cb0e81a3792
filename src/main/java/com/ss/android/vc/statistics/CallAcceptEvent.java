package com.ss.android.vc.statistics;

import com.ss.android.vc.statistics.utils.StatisticsUtils;

/**
 * The callee accepted, with video or voice only.
 */
public class CallAcceptEvent {

    public static void sendCallAcceptVideo() {
        StatisticsUtils.sendEvent("vc_call_accept_video");
    }

    public static void sendCallAcceptVoice() {
        StatisticsUtils.sendEvent("vc_call_accept_voice");
    }
}
