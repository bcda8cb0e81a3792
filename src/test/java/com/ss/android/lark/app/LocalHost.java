package com.ss.android.lark.app;

import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import localhost.LocalServers;

/**
 * The host's part of the program's start under Robolectric, for the start command and every test: before
 * the manifest's Application starts, the stand-in servers are started on this machine and the program's
 * settings pointed at them (registered in META-INF/services).
 */
public class LocalHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        LocalServers.start();
        // a new process holds no user in memory: forget the one an earlier test's program start kept there
        if (CommonConstants.getAppContext() != null) {
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }
}
