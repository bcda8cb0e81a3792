/*
 * Launch task that initialises the VoIP service with the given context, with a delay of 2 seconds
 * returned by getDelaySeconds.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.voip.service.IVoIpModule;

public class InitAsyncDelayMisTask extends AsyncLaunchTask {

    @Override
    public void launch(Context context) {
        startVoIp(context);
    }

    /**
     * 启动VoIp SDK的异步任务
     *
     * @param context 系统Context
     */
    private void startVoIp(Context context) {
        IVoIpModule voIpModule = LarkModuleManager.getModule(IVoIpModule.class);
        // When the module manager has no VoIP module, the task does nothing.
        if (voIpModule != null) {
            voIpModule.getVoIpService().init(context);
        }
    }

    @Override
    public int getDelaySeconds() {
        return 2;
    }
}
