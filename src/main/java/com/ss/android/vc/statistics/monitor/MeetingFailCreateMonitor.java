package com.ss.android.vc.statistics.monitor;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.statistics.utils.StatisticsUtils;

/**
 * Counts calls and meetings the server refused to create, with its error code.
 */
public class MeetingFailCreateMonitor {
    public static final String KEY_CALL = "vcex_call_create_fail";
    public static final String KEY_MEETING = "vcex_meeting_create_fail";

    public static void sendFailCreate(VideoChat.Type type, int errorCode) {
        StatisticsUtils.sendStatusMonitor(type == VideoChat.Type.CALL ? KEY_CALL : KEY_MEETING, errorCode);
    }
}
