/*
 * Launch task that sets up the HTTP client through InitUtil.initHttpClient, held by the scheduler
 * until InitUserAgentTask has been marked done.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.app.init.util.InitUtil;

import java.util.ArrayList;
import java.util.List;

public class InitOkHttpTask extends AsyncLaunchTask {
    @Override
    public List<Class<? extends ILaunchTask>> getDependencies() {
        List<Class<? extends ILaunchTask>> list = new ArrayList<>();
        // InitDocPlugin, InitImageModuleTask and InitOfflinePushTask in turn list this task as
        // their dependency.
        list.add(InitUserAgentTask.class);
        return list;
    }

    @Override
    public void launch(Context app) {
        InitUtil.initHttpClient(app);
    }
}
