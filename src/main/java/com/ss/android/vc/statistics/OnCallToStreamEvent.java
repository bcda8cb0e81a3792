package com.ss.android.vc.statistics;

import com.ss.android.vc.statistics.utils.StatisticsUtils;

/**
 * The first local video, remote audio and remote video of a call that is on.
 */
public class OnCallToStreamEvent {

    public static void sendOnCallToLocalVideoStream() {
        StatisticsUtils.sendEvent("vc_oncall_to_local_video_stream");
    }

    public static void sendOnCallToRemoteAudioStream() {
        StatisticsUtils.sendEvent("vc_oncall_to_remote_audio_stream");
    }

    public static void sendOnCallToRemoteVideoStream() {
        StatisticsUtils.sendEvent("vc_oncall_to_remote_video_stream");
    }
}
