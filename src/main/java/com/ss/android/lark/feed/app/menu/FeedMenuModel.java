/*
 * The model side of the drawer menu: it reads badge counts from the FeedDataManager singleton and
 * passes count changes and notification-read events to the delegate. start registers with the
 * default event bus and adds a data listener, and stop removes both and cancels callbacks made
 * through callbackManager. loadBadgeCounts reads the current counts right away and hands them to a
 * callback wrapped by callbackManager.
 */
package com.ss.android.lark.feed.app.menu;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.NotificationReadEvent;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feed.app.model.IFeedDataManager;

import java.util.Map;

public class FeedMenuModel implements IFeedMenuContract.IModel {
    private CallbackManager callbackManager = new CallbackManager();
    private IFeedMenuContract.IModel.Delegate delegate;
    private IFeedDataManager dataManager;
    /**
     * Called by the data manager when counts change; null-checked because the delegate is set
     * apart from construction.
     */
    FeedDataManager.FeedDataListener dataListener = new FeedDataManager.FeedDataListener() {
        @Override
        public void onDataChanged(Map<Integer, Integer> countList) {
            if (delegate != null) {
                delegate.onBadgeCountsChanged(countList);
            }
        }
    };

    public FeedMenuModel() {
        dataManager =  FeedDataManager.getInstance();
    }

    @Override
    public void setDelegate(IFeedMenuContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void start() {
        subscribe();
    }

    @Override
    public void stop() {
        unsubscribe();
    }

    private void subscribe() {
        EventBus.getDefault().register(this);
        dataManager.addFeedDataListener(dataListener);
    }

    private void unsubscribe() {
        // Undoes both registrations made in subscribe.
        dataManager.removeFeedDataListener(dataListener);
        EventBus.getDefault().unregister(this);
        if (callbackManager != null) {
            callbackManager.cancel();
        }
    }

    @Override
    public void loadBadgeCounts(IGetDataCallback<Map<Integer, Integer>> getDataCallback) {
        // The caller's callback is wrapped so that stop can cancel it through callbackManager.
        IGetDataCallback<Map<Integer, Integer>> filterCallback = callbackManager.createUiGetDataCallback(
                getDataCallback
        );
        // Counts are read at call time rather than fetched, and delivered through the wrapper.
        filterCallback.onSuccess(dataManager.getBadgeCounts());
    }

    /**
     * Delivered in the bus's background thread mode, so the delegate gets this event off the
     * calling thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUDN)
    public void onNotificationReadEvent(final NotificationReadEvent event) {
        // Events that arrive before setDelegate are dropped.
        if (delegate != null) {
            delegate.onNotificationRead(event);
        }
    }
}
