package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.app.init.util.InitUtil;

/**
 * Starts the metrics (CPU and battery of each process) in every process, in the background.
 */
public class InitPerformanceMonitorTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        InitUtil.initMetrics(context);
    }
}
