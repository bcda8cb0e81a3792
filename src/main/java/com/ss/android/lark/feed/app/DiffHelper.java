/*
 * Computes the difference between the feed adapter's current items and a new list off the UI
 * thread, then hands the result back on the UI thread. submitList snapshots both lists into a
 * DelayUpdateRunnable and posts it to a looper on the shared diff thread. While a diff is in
 * flight, later submissions only overwrite pendingList, so only the latest pending list is diffed
 * next. When a diff finishes, the UI-thread callback delivers it unless ignoreResult is set, then
 * chains the next diff from pendingList or clears runningTask.
 */
package com.ss.android.lark.feed.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.util.DiffUtil;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.view.FeedListAdapter;
import com.ss.android.util.BackgroundThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来管理 DiffUtil 相关计算操作，Diff 在子线程计算，结果回到 UI 线程分发。
 */
public class DiffHelper {

    private FeedListAdapter adapter;
    private List<UIFeedCard> pendingList;

    /**
     * Creates the shared thread lazily under the class lock, so concurrent constructors start at
     * most one; each helper still gets its own Handler bound to that looper.
     */
    public DiffHelper(FeedListAdapter adapter) {
        this.adapter = adapter;
        synchronized (DiffHelper.class) {
            if (sharedThread == null) {
                sharedThread = new HandlerThread("diff");
                sharedThread.start();
            }
            thread = sharedThread;
        }
        handler = new Handler(thread.getLooper());
    }

    /**
     * Non-null from the moment a diff is posted until its UI-thread callback finishes; submitList
     * reads it without locking to choose between starting a diff and only recording pendingList.
     */
    private DelayUpdateRunnable runningTask;
    // One diff thread is shared by all helpers for the life of the process.
    private static HandlerThread sharedThread;
    //diff计算在后台线程
    private HandlerThread thread;
    private Handler handler;

    // 为 true 时丢弃下一次 diff 结果
    private boolean ignoreResult;
    DiffCallback diffCallback;

    public interface DiffCallback {
        void onDiffResult(DiffUtil.DiffResult diffResult, List<UIFeedCard> newList);
    }

    /**
     * Both lists are copied, so later changes to the adapter or the caller's list cannot reach the
     * running diff. Example: submitting A, B and C quickly diffs A, then B and C each overwrite
     * pendingList, so after A's result only C is diffed.
     */
    public void submitList(List<UIFeedCard> newList) {
        if (runningTask == null) {
            ignoreResult = false;
            pendingList = null;
            List<UIFeedCard> oldList = new ArrayList<>();
            List<UIFeedCard> list = new ArrayList<>();
            oldList.addAll(adapter.getItems());
            list.addAll(newList);
            runningTask = new DelayUpdateRunnable(oldList, list);
            handler.post(runningTask);
        } else {
            pendingList = newList;
        }
    }

    public void setIgnoreResult(boolean ignoreResult) {
        this.ignoreResult = ignoreResult;
    }

    class DelayUpdateRunnable implements Runnable {

        List<UIFeedCard> oldList;
        List<UIFeedCard> newList;

        public DelayUpdateRunnable(List<UIFeedCard> oldList, List<UIFeedCard> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public void run() {
            final DiffUtil.DiffResult result =
                    DiffUtil.calculateDiff(new FeedDiffCallback(oldList, newList), false);
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!ignoreResult) {
                        if (diffCallback != null) {
                            diffCallback.onDiffResult(result, newList);
                        }
                    } else {
                        // Clearing the flag here means a single setIgnoreResult(true) drops only
                        // one result.
                        ignoreResult = false;
                    }

                    // The next old list is taken from the adapter now, after the previous result
                    // was delivered, so it reflects what the adapter holds at this point.
                    if (pendingList != null) {
                        List<UIFeedCard> oldList = new ArrayList<>();
                        List<UIFeedCard> list = new ArrayList<>();
                        oldList.addAll(adapter.getItems());
                        list.addAll(pendingList);
                        runningTask = new DelayUpdateRunnable(oldList, list);
                        BackgroundThread.post(runningTask);
                        pendingList = null;
                    } else {
                        runningTask = null;
                    }
                }
            });
        }
    }

    public void setDiffCallback(DiffCallback diffCallback) {
        this.diffCallback = diffCallback;
    }
}
