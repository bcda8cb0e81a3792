package com.ss.android.lark.feed.app;

import com.ss.android.lark.feed.IBoxHint;
import com.ss.android.lark.feed.IFeed;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.IFeedPageShownListener;
import com.ss.android.lark.feed.IFeedService;
import com.ss.android.lark.feed.IShortcutService;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feed.app.model.IFeedDataManager;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.module.annotation.ImplementModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The feed as the program registers it: the feed page (the main screen's first tab), the feed and
 * shortcut services on the SDK, the feed's data and the box hint.
 */
@ImplementModule(module = IFeedModule.class)
public class FeedModule implements IFeedModule {

    private static final Map<IFeedPageShownListener, Integer> pageShownListeners = new ConcurrentHashMap<>();

    private final IBoxHint boxHint = new BoxHint();

    @Override
    public void init() {
        FeedService.getInstance();
    }

    @Override
    public void afterInit() {
    }

    @Override
    public IFeed getFeed() {
        return FeedImpl.getInstance();
    }

    @Override
    public IFeedService getFeedService() {
        return FeedService.getInstance();
    }

    @Override
    public IShortcutService getShortcutService() {
        return FeedService.getInstance();
    }

    @Override
    public IFeedDataManager getFeedDataManager() {
        return FeedDataManager.getInstance();
    }

    @Override
    public IBoxHint getBoxHint() {
        return boxHint;
    }

    @Override
    public void addFeedPageShownListener(IFeedPageShownListener listener) {
        if (listener != null) {
            pageShownListeners.put(listener, 0);
        }
    }

    @Override
    public void removeFeedPageShownListener(IFeedPageShownListener listener) {
        if (listener != null) {
            pageShownListeners.remove(listener);
        }
    }

    /**
     * Tells the listeners that the feed page came into view (true) or left it (false).
     */
    static void notifyFeedPageShown(boolean shown) {
        for (IFeedPageShownListener listener : pageShownListeners.keySet()) {
            if (shown) {
                listener.onFeedPageShown();
            } else {
                listener.onFeedPageHidden();
            }
        }
    }
}
