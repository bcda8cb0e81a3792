package com.ss.android.lark.app;

import android.support.v4.content.LocalBroadcastManager;

import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.impl.PushService;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.service.userinfo.UserInfoService;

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
        // a device's app has its native library folder, which React Native's loader reads; this host has
        // no native libraries and Robolectric makes the Application's ApplicationInfo (none set) after this
        com.facebook.soloader.SoLoader.setInTestMode();
        // a new process holds no user in memory and has no screen on top: forget what an earlier test's start kept
        // (only after a start of the program: a plain Application's test sets no preferences' context)
        if (CommonConstants.getAppContext() != null && com.ss.android.lark.SpInit.getContext() != null) {
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
            LarkModuleManager.getModule(IAppStateModule.class).getAppStateService().setTopActivity(null);
            newVideoChatProcess();
            // nor an urgent controller still polling for it (so the feed's start loads this user's urgents)
            LarkModuleManager.getModule(IDingModule.class).getDingController().destroy();
        }
        newDocsProcess();
        newProcessSingletons();
        // nor content providers made since the earlier test's end (by its threads or the resets above, with no
        // Application yet, so with no context): the new Application's are made as they are asked for
        org.robolectric.shadows.ShadowContentResolver.reset();
    }

    /**
     * A new process has no video chat set up: no engine (an earlier start's may be in a call), no app
     * context (an earlier start's would open the call screens) and no users looked up (a caller's name). The start and the sign-in set it up anew.
     */
    private static void newVideoChatProcess() {
        try {
            LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService().resumeVideoChat();
            java.lang.reflect.Field context = VideoChatManager.class.getDeclaredField("appContext");
            context.setAccessible(true);
            context.set(VideoChatManager.getInstance(), null);
            java.lang.reflect.Field users = UserInfoService.class.getDeclaredField("userMap");
            users.setAccessible(true);
            ((java.util.Map<?, ?>) users.get(UserInfoService.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nor what other singletons of the process kept of an earlier Application: no local broadcasts (an
     * earlier one's hand its receivers that application's context, whose activity thread is gone; the call
     * screens are asked for through them), no listener of the notifications' notices on the push service
     * (each start adds its own) nor of the feed's pushes (the feed's data listens from its first load in a
     * process on: an earlier start's took in the cards and shortcuts a test keeps at the server before the
     * sign-in, each push on its own pool thread, so the new start loaded none of them and showed what
     * came last), no QR scanner handlers, bound views' taps on (a tap turns them off until the main looper runs,
     * which an earlier test's looper may not have done) and toasts on (an earlier start's last screen that
     * stopped turned them off).
     */
    @SuppressWarnings("unchecked")
    private static void newProcessSingletons() {
        try {
            java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            java.lang.reflect.Field listeners = PushService.class.getDeclaredField("listenersByKey");
            listeners.setAccessible(true);
            java.util.Map<String, java.util.List<?>> byKey = (java.util.Map<String, java.util.List<?>>) listeners.get(PushService.getInstance());
            for (String key : java.util.Arrays.asList("pushRustNotice", "pushFeedPreview", "pushFeedCard", "pushShortcuts")) {
                java.util.List<?> keyed = byKey.get(key);
                if (keyed != null) {
                    keyed.clear();
                }
            }
            java.lang.reflect.Field feedListens = FeedDataManager.class.getDeclaredField("pushRegistered");
            feedListens.setAccessible(true);
            feedListens.setBoolean(FeedDataManager.getInstance(), false);
            java.lang.reflect.Field taps = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            taps.setAccessible(true);
            taps.setBoolean(null, true);
            if (android.os.Looper.getMainLooper() != null) {
                // (toasts need the main looper: without one no earlier start showed or turned off any)
                UIToast.enable();
            }
            // nor the scanner's handlers that an earlier start or test registered with the process's scan manager
            java.lang.reflect.Field handlers = com.ss.android.lark.qrcode.impl.scan.QRCodeScanManager.class.getDeclaredField("handlers");
            handlers.setAccessible(true);
            ((java.util.List<?>) handlers.get(com.ss.android.lark.qrcode.impl.scan.QRCodeScanManager.getInstance())).clear();
            // nor the earlier start's delayed work on the shared scheduler (a sign-in's guide fetch a second later)
            ((java.util.concurrent.ThreadPoolExecutor) com.ss.android.thread.CoreThreadPool.getInstance().getScheduledExecutor()).getQueue().clear();
            // nor the earlier start's watcher of the log switch: its thread ends and its inotify instance (a
            // process's end frees it) is closed
            java.lang.reflect.Field env = com.bytedance.ee.log.Log.class.getDeclaredField("env");
            env.setAccessible(true);
            Object logEnv = env.get(null);
            if (logEnv != null) {
                java.lang.reflect.Field listener = logEnv.getClass().getDeclaredField("envListener");
                listener.setAccessible(true);
                android.os.FileObserver watcher = (android.os.FileObserver) listener.get(logEnv);
                if (watcher != null) {
                    watcher.stopWatching();
                    for (Thread thread : Thread.getAllStackTraces().keySet()) {
                        if ("ShadowFileObserver".equals(thread.getName())) {
                            thread.interrupt();
                            thread.join();
                        }
                    }
                    java.lang.reflect.Field service = org.robolectric.shadows.ShadowFileObserver.class.getDeclaredField("watchService");
                    service.setAccessible(true);
                    ((java.nio.file.WatchService) service.get(org.robolectric.shadow.api.Shadow.extract(watcher))).close();
                }
            }
        } catch (ReflectiveOperationException | InterruptedException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
            // and its account database (opened in an earlier test's data folder, which is deleted after that test:
            // a request that opened a new connection to it found an empty database, with no signed-in user)
            java.lang.reflect.Field accountDb = com.bytedance.ee.bear.account.AccountDbManager.class.getDeclaredField("sDatabase");
            accountDb.setAccessible(true);
            accountDb.set(null, null);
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
