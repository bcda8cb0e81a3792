/*
 * Synchronous launch task that sets up document support through InitUtil.initDocs, wrapped in
 * start and end trace calls, and waits for InitOkHttpTask first.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.app.init.util.InitUtil;
import com.ss.android.lark.traces.AppLauncherTraces;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化文档插件
 *
 */
public class InitDocPlugin extends AbstractLaunchTask {

    @Override
    public void launch(Context context) {
        AppLauncherTraces.startInitDocs();
        InitUtil.initDocs(context);
        // If initDocs throws, endInitDocs is skipped, though the scheduler still catches the
        // exception and marks the task done.
        AppLauncherTraces.endInitDocs();
    }

    @Override
    public List<Class<? extends ILaunchTask>> getDependencies() {
        List<Class<? extends ILaunchTask>> list = new ArrayList<>();
        list.add(InitOkHttpTask.class);
        return list;
    }
}
