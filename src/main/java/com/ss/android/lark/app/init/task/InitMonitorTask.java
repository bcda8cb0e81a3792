package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.util.ApkUtil;

/**
 * Starts the performance monitor: reports made before (kept by MonitorUtils) go out, later ones go
 * straight to the monitor's log store. The app is in front at start.
 */
public class InitMonitorTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        MonitorCommon.init(context, ApkUtil.getVersionName(context));
        MonitorUtils.setBackground(false);
    }
}
