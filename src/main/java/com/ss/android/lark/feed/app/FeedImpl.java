/*
 * Single entry point of the feed module, tying the feed data manager, the ding controller and the
 * feed UI factories together. init refreshes feed data when the manager asks for it, refreshes the
 * at-tip guide and restarts ding polling. resetCache clears and refreshes the data on a background
 * executor. Account listeners are kept as the keys of a concurrent map, and the inbox badge is
 * read from the manager's badge map.
 */
package com.ss.android.lark.feed.app;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ss.android.lark.ding.service.IDingController;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeed;
import com.ss.android.lark.feed.IFeedLoader;
import com.ss.android.lark.feed.app.guide.AtTipGuideHelper;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.thread.CoreThreadPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton implementation of {@link IFeed}.
 */
public class FeedImpl implements IFeed {

    /**
     * Only the keys are ever read; every value stored is 0.
     */
    private ConcurrentHashMap<OnAccountChangeListener, Integer> accountListeners = new ConcurrentHashMap<>();
    private FeedDataManager dataManager = FeedDataManager.getInstance();
    /**
     * Looked up once, when the single instance is built.
     */
    private IDingController dingController = LarkModuleManager.getModule(IDingModule.class).getDingController();

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so exactly one
     * FeedImpl is created without explicit locking.
     */
    static class InstanceHolder {
        static FeedImpl instance = new FeedImpl();

        private InstanceHolder() {
        }
    }

    private FeedImpl() {
    }


    public static FeedImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getFragmentTag() {
        return "FeedModule_FeedListFragment";
    }

    @Override
    public void init() {
        if (dataManager.shouldRefresh()) {
            dataManager.refresh();
        }

        AtTipGuideHelper.getInstance().requestRefresh();
        dingController.clearObservers();
        dingController.startPolling();
    }

    @Override
    public void release() {
        dataManager.clearCache();
    }

    @Override
    public void notifyAccountChanged() {
        // Iterates the concurrent key view, so listeners added or removed during notification do
        // not throw ConcurrentModificationException.
        for (OnAccountChangeListener listener : accountListeners.keySet()) {
            if (listener != null) {
                listener.onAccountChanged();
            }
        }
    }

    @Override
    public void resetCache() {
        // Returns at once; the clear and the conditional refresh run later on the shared
        // background executor. The refresh check runs after the clear, so it sees the emptied
        // cache.
        Log.i("FeedModule_FeedImpl", "resetCache");

        /*子线程去完成*/
        CoreThreadPool.getInstance()
                .getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dataManager.clearCache();
                if (dataManager.shouldRefresh()) {
                    dataManager.refresh();
                }
            }
        });
    }

    @Override
    public IFeedLoader createFeedLoader(FeedCard.FeedType feedType, FeedCard.Type cardType) {
        return new FeedLoader(feedType, cardType);
    }

    @Override
    public void addAccountChangeListener(OnAccountChangeListener l) {
        // The check and the put are not atomic, but a second put for the same key only rewrites 0,
        // so one listener never appears twice.
        if (!accountListeners.keySet().contains(l)) {
            accountListeners.put(l, 0);
        }
    }

    @Override
    public void removeAccountChangeListener(OnAccountChangeListener l) {
        accountListeners.remove(l);
    }

    @Override
    public void preload(Context context) {
        UIPreloader.getInstance().preload(context);
    }

    @Override
    public TabPageSpec createTabPage(Context context, IMenuController controller) {
        return new FeedListFragment(controller);
    }

    @Override
    public int getInboxBadgeCount() {
        // The map is keyed by feed type number; a null map or a missing INBOX entry both yield 0.
        Map unreadCount = dataManager.getBadgeCountMap();
        if (unreadCount != null) {
            Integer badge = (Integer) unreadCount.get(FeedCard.FeedType.INBOX.getNumber());
            return badge == null ? 0 : badge;
        } else {
            return 0;
        }
    }

    @Override
    public void addBadgeChangeListener(@Nullable OnBadgeChangeListener callback) {
        dataManager.addBadgeChangeListener(callback);
    }

    @Override
    public void removeBadgeChangeListener(@Nullable OnBadgeChangeListener callback) {
        dataManager.removeBadgeChangeListener(callback);
    }
}
