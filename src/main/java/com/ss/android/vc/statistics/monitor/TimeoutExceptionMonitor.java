/*
 * Records a client-side timeout as status 1 through StatisticsUtils.sendStatusMonitor, under one
 * of two service names chosen by the isCalling flag.
 */
package com.ss.android.vc.statistics.monitor;

import com.ss.android.vc.statistics.utils.StatisticsUtils;

public class TimeoutExceptionMonitor {
    private static final String TAG = StateMachineExceptionMonitor.class.getSimpleName();
    public static final String KEY_RINGING = "vcex_ringing_client_timeout";
    public static final String KEY_CALLING = "vcex_calling_client_timeout";

    public static void monitorTimeout(boolean isCalling) {
        // true reports under KEY_CALLING, false under KEY_RINGING; no other status is ever sent.
        if (isCalling) {
            StatisticsUtils.sendStatusMonitor(KEY_CALLING, 1);
        } else {
            StatisticsUtils.sendStatusMonitor(KEY_RINGING, 1);
        }
    }
}
