package com.ss.android.vc.statistics.monitor;

import com.ss.android.vc.statistics.utils.StatisticsUtils;
import com.ss.android.vc.utils.sp.GlobalSP;

/**
 * Errors of a meeting. Two flags are kept in the preferences while a video chat runs (out of init,
 * on the call): found still set at the next start, they tell that the app died during it, which
 * {@link #sendMeetingCrashMonitor} reports once.
 */
public class MeetingErrorMonitor {
    public static final String KEY_ERROR = "vcex_meeting_error";
    public static final String KEY_CRASH = "vcex_meeting_crash";
    private static final String SP_KEY_CRASH_FLAG = "vc.sp.key.meeting.crash.flag";
    private static final String SP_KEY_ON_THE_CALL_FLAG = "vc.sp.key.meeting.onthecall.flag";

    public static void sendMeetingErrorMonitor(String reason) {
        StatisticsUtils.sendStatusMonitor(KEY_ERROR + "_" + reason, 1);
    }

    public static void setMeetingCrashFlag() {
        GlobalSP.getInstance().putBoolean(SP_KEY_CRASH_FLAG, true);
    }

    public static void clearMeetingCrashFlag() {
        GlobalSP.getInstance().putBoolean(SP_KEY_CRASH_FLAG, false);
    }

    public static void setMeetingOnTheCallFlag() {
        GlobalSP.getInstance().putBoolean(SP_KEY_ON_THE_CALL_FLAG, true);
    }

    public static void clearMeetingOnTheCallFlag() {
        GlobalSP.getInstance().putBoolean(SP_KEY_ON_THE_CALL_FLAG, false);
    }

    /**
     * Reports a video chat the app died in (1 out of init, 2 on the call) and clears the flags.
     */
    public static void sendMeetingCrashMonitor() {
        boolean crashed = GlobalSP.getInstance().getBoolean(SP_KEY_CRASH_FLAG);
        boolean onTheCall = GlobalSP.getInstance().getBoolean(SP_KEY_ON_THE_CALL_FLAG);
        if (crashed || onTheCall) {
            StatisticsUtils.sendStatusMonitor(KEY_CRASH, onTheCall ? 2 : 1);
        }
        clearMeetingCrashFlag();
        clearMeetingOnTheCallFlag();
    }
}
