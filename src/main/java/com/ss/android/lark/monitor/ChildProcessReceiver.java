/*
 * Starts a metrics collection for the activity named in a doMetrics broadcast, but only while
 * LarkMetrics is enabled and not already collecting.
 */
package com.ss.android.lark.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChildProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        LarkMetrics larkMetrics = LarkMetrics.getInstance();
        if ("com.ss.android.lark.metrics.doMetrics".equals(action)
                && !larkMetrics.isCollecting() && larkMetrics.isEnabled()) {
            // The activity_name extra may be absent, in which case null is passed on.
            String activityName = intent.getStringExtra("activity_name");
            larkMetrics.doMetrics(activityName);
        }
    }
}
