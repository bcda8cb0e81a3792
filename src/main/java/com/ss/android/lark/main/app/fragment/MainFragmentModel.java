/*
 * Model for the main screen that listens on the EventBus between create and destroy and forwards
 * events to the presenter's delegate. First-page-shown events arrive on a background thread and
 * ding-dialog events arrive on the main thread. A return to MainActivity goes straight to the boot
 * performance monitor instead of to the delegate. setDelegate must be called before any
 * ding-dialog event can arrive.
 */
package com.ss.android.lark.main.app.fragment;

import com.ss.android.callback.CallbackManager;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.BackToFrontEvent;
import com.ss.android.lark.event.FirstPageShowedEvent;
import com.ss.android.lark.main.app.MainActivity;
import com.ss.android.lark.statistics.perf.PerfBootMonitor;
import com.ss.android.lark.widget.floatwindow.DingDialogDisplayEvent;

/**
 * 主视图MVP model
 */
public class MainFragmentModel implements IMainFragmentContract.IModel {

    private CallbackManager callbackManager = new CallbackManager();

    private Delegate delegate;

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // register events of EventBus
        registerEvents();
    }

    @Override
    public void destroy() {
        // unregister events of EventBus
        unregisterEvents();
    }

    private void registerEvents() {
        com.ss.android.eventbus.EventBus.getDefault().register(this);
    }

    private void unregisterEvents() {
        com.ss.android.eventbus.EventBus.getDefault().unregister(this);
        if (callbackManager != null) {
            callbackManager.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUDN)
    public void onFirstPageFeedLoadCompleted(FirstPageShowedEvent event) {
        if (delegate != null) {
            delegate.onFirstPageShowed(event);
        }
    }

    @Subscribe
    public void onBackToFrontEvent(BackToFrontEvent event) {
        // The classes are compared by identity, so only a return to MainActivity itself is
        // recorded, not a return to a subclass of it.
        if (event.targetClass == MainActivity.class) {
            PerfBootMonitor.onMainTabActivityResume();
        }
    }

    /**
     * 响应动态浮窗消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDingDialogDisplayEvent(final DingDialogDisplayEvent event) {
        // Requires setDelegate to have been called before events arrive; the presenter's
        // constructor does this.
        delegate.onDingDialogDisplay(event);
    }
}
