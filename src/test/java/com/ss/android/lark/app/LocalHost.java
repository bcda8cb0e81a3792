package com.ss.android.lark.app;

import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import com.bytedance.ee.bear.editor.DocEditor;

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
        // a new process holds no user in memory and has no screen on top: forget what an earlier test's start kept
        if (CommonConstants.getAppContext() != null) {
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
            LarkModuleManager.getModule(IAppStateModule.class).getAppStateService().setTopActivity(null);
        }
        newDocsProcess();
    }

    /**
     * Each test's Application is a new process on Android, whose docs SDK (a singleton of the process,
     * started once) starts afresh; in this JVM the singleton outlives an earlier test's Application.
     */
    private static void newDocsProcess() {
        try {
            java.lang.reflect.Constructor<DocEditor> fresh = DocEditor.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            java.lang.reflect.Field instance = Class.forName(DocEditor.class.getName() + "$Singleton").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, fresh.newInstance());
            // the docs lists' one tap window of the process (taken at an earlier test's later clock, it
            // dropped every tap of this test until its clock caught up)
            java.lang.reflect.Field lastTap = com.bytedance.ee.bear.list.ClickUtil.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0L);
            // and the program's starter of that SDK, which starts it once a process (made by an earlier start)
            if (CommonConstants.getAppContext() == null) {
                return;
            }
            java.lang.reflect.Constructor<?> proxy = Class.forName("com.ss.android.lark.doc.DocSdkProxy").getDeclaredConstructor();
            proxy.setAccessible(true);
            java.lang.reflect.Field starter = com.ss.android.lark.doc.DocsImpl.class.getDeclaredField("sdkProxy");
            starter.setAccessible(true);
            starter.set(com.ss.android.lark.doc.DocsImpl.getInstance(), proxy.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
