/*
 * Sets up offline push and holds back its app-log updates until the feed page is first shown.
 * Until then, every update OfflinePush hands over is queued instead of run. On the first feed
 * display, the hook is removed and the queue is drained 5 seconds later on the core scheduled
 * executor. All notifications are then cancelled, and the listener unregisters itself so the drain
 * happens once.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.app.init.util.InitUtil;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.IFeedPageShownListener;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.android.thread.CoreThreadPool;
import com.ss.lark.android.module.offlinepush.OfflinePush;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * 离线推送初始化Task
 *
 */
public class InitOfflinePushTask extends AbstractLaunchTask {

    /**
     * A concurrent queue, since it is filled by the OfflinePush callback and drained on a
     * scheduled pool thread.
     */
    private Queue<Runnable> taskQueue = new ConcurrentLinkedQueue<>();

    @Override
    public void launch(final Context context) {
        // The queuing hook is installed before initOfflinePush, so updates produced during
        // initialisation are captured too.
        OfflinePush.setOnHandleAppLogUpdate(runnable -> taskQueue.add(runnable));
        InitUtil.initOfflinePush(context);

        IFeedModule feedModule = LarkModuleManager.getModule(IFeedModule.class);
        feedModule.addFeedPageShownListener(new IFeedPageShownListener() {
            @Override
            public void onFeedPageHidden() {

            }

            @Override
            public void onFeedPageShown() {
                // Clearing the hook stops further queuing; the cast fixes the parameter type of
                // the null argument.
                OfflinePush.setOnHandleAppLogUpdate((OfflinePush.OnHandleAppLogUpdate)null);
                CoreThreadPool.getInstance().getScheduledExecutor().schedule(new Runnable() {
                    @Override
                    public void run() {
                        for (Runnable runnable : taskQueue) {
                            runnable.run();
                        }
                        taskQueue.clear();

                        NotificationUtil.inst(context).cancelAll();
                    }
                }, 5, TimeUnit.SECONDS);
                // Removing the listener at once means later feed displays schedule no further
                // drains or notification cancels.
                unregister();
            }

            private void unregister() {
                feedModule.removeFeedPageShownListener(this);
            }
        });
    }

    @Override
    public List<Class<? extends ILaunchTask>> getDependencies() {
        List<Class<? extends ILaunchTask>> list = new ArrayList<>();
        list.add(InitOkHttpTask.class);
        return list;
    }
}
