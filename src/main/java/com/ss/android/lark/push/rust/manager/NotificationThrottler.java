/*
 * Batches and deduplicates outgoing notifications before they reach the screen. submit adds data
 * to a BatchExecutor running on a one-thread scheduler. Each batch it delivers is reduced to one
 * entry per notification id, then posted to the UI thread. There, NotificationDisplayFactory
 * renders each entry by its data class. The delay is 200 ms in the foreground and 5000 ms in the
 * background, and it switches whenever the app changes state.
 */
package com.ss.android.lark.push.rust.manager;

import android.util.SparseArray;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.android.lark.push.rust.manager.display.NotificationDisplayFactory;
import com.ss.android.thread.BatchExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 通知节流器
 */
public class NotificationThrottler {

    private BatchExecutor<BaseNotificationData> batchExecutor;
    private NotificationDisplayFactory displayFactory;
    /**
     * A single scheduler thread drives the batch executor.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private IAppStateService appStateService;

    public NotificationThrottler() {
        appStateService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();
        appStateService.addAppStateChangeListener(new IAppStateService.OnAppStateChangeListener() {
            @Override
            public void onAppStateChanged(boolean isForeground) {
                // The listener is registered before initBatchExecutor runs, so a state change that
                // arrives in between finds no executor and is skipped.
                if (batchExecutor != null) {
                    // Pending items are flushed before the delay changes, so items queued under
                    // the old state go out first.
                    batchExecutor.flush();
                    int delay = getThrottleDelay(isForeground);
                    batchExecutor.setDelay(delay);
                }
            }
        });
        initBatchExecutor();
    }

    public static NotificationThrottler getInstance() {
        // The holder class is initialised on first access, and the JVM makes that one-time
        // creation thread-safe.
        return Holder.instance;
    }

    static class Holder {
        private static final NotificationThrottler instance = new NotificationThrottler();

        private Holder() {
        }
    }

    private void initBatchExecutor() {
        displayFactory = new NotificationDisplayFactory();
        int delay = getThrottleDelay(appStateService.isForeground());
        batchExecutor = new BatchExecutor<>(delay, scheduler);
        batchExecutor.setBatchCallback(new BatchExecutor.BatchCallback<BaseNotificationData>() {
            @Override
            public void onBatch(List<BaseNotificationData> list) {
                List<BaseNotificationData> uniqueList = dedupeById(list);
                showNotifications(uniqueList);
            }
        });
    }

    public void submit(BaseNotificationData data) {
        // The executor is null only until initBatchExecutor has run; before that, submitted data
        // is dropped.
        if (batchExecutor == null) {
            return;
        }
        batchExecutor.add(data);
    }

    private List<BaseNotificationData> dedupeById(List<BaseNotificationData> data) {
        // A later entry with the same id replaces an earlier one. Keys come back in ascending
        // order, so ids [5, 3, 5] yield id 3 (the second item) followed by id 5 (the third item).
        SparseArray<BaseNotificationData> uniqueSparseArray = new SparseArray<>(data.size());
        for (BaseNotificationData notificationData : data) {
            uniqueSparseArray.put(notificationData.notificationId, notificationData);
        }
        List<BaseNotificationData> dataList = new ArrayList<>();
        for (int i = 0; i < uniqueSparseArray.size(); i++) {
            dataList.add(uniqueSparseArray.valueAt(i));
        }
        return dataList;
    }

    private void showNotifications(List<BaseNotificationData> data) {
        // Rendering runs on the UI thread, not on the scheduler thread that delivered the batch.
        UICallbackExecutor.post(new ShowNotificationTask(displayFactory, data));
    }

    /**
     * 根据前后台应用延迟
     */
    private int getThrottleDelay(boolean isForeground) {
        // 前台延迟200ms合并通知，后台延迟5s合并
        return isForeground ? 200 : 5000;
    }

    static class ShowNotificationTask implements Runnable {
        NotificationDisplayFactory displayFactory;
        List<BaseNotificationData> data;

        public ShowNotificationTask(NotificationDisplayFactory displayFactory, List<BaseNotificationData> data) {
            this.displayFactory = displayFactory;
            this.data = data;
        }

        @Override
        public void run() {
            // Entries are rendered in list order, which after deduplication means ascending
            // notification id.
            for (BaseNotificationData notificationData : data) {
                displayFactory.display(notificationData);
            }
        }
    }
}
