/*
 * Launch task derived from AsyncLaunchTask that requests the app configuration with the argument
 * 2000, but only when an account is logged in.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.ArrayList;
import java.util.List;

public class InitAppConfigTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        // 仅在存在登录态时才触发 AppConfig 拉取
        ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
        // With no login state nothing is fetched, and the task finishes at once.
        if (loginModule.getAccountManager().isLoggedIn()) {
            LarkModuleManager.getModule(IAppConfigModule.class).getAppConfig(2000);
        }
    }

    @Override
    public List<Class<? extends ILaunchTask>> getDependencies() {
        List<Class<? extends ILaunchTask>> list = new ArrayList<>();
        // Listing InitImSdkTask makes the scheduler hold this task until the IM SDK task has been
        // marked done.
        list.add(InitImSdkTask.class);
        return list;
    }
}
