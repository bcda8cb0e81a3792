/*
 * Logs the state's name, or "null" when there is no state. The event number is sent as the monitor
 * status, so each unhandled event kind counts as its own failure status.
 */
package com.ss.android.vc.statistics.monitor;

import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.statemachine.IState;
import com.ss.android.vc.statistics.utils.StatisticsUtils;

/**
 * Counts events that reach a state which does not handle them.
 */
public class StateMachineExceptionMonitor {
    private static final String TAG = StateMachineExceptionMonitor.class.getSimpleName();
    public static final String KEY_UNHANDLED_EVENT = "vcex_statemachine_unhandled_event";

    public static void monitor(IState state, int event) {
        Logger.e(TAG, "[monitor] state = " + (state == null ? "null" : state.getName()) + " does not handle event " + event);
        StatisticsUtils.sendStatusMonitor(KEY_UNHANDLED_EVENT, event);
    }
}
