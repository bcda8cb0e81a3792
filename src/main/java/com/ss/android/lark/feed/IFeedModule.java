package com.ss.android.lark.feed;

import com.ss.android.lark.feed.app.model.IFeedDataManager;
import com.ss.android.lark.module.api.IInitModule;

/**
 * The feed module as {@code LarkModuleManager} hands it out.
 */
public interface IFeedModule extends IInitModule {

    IFeed getFeed();

    IFeedService getFeedService();

    IShortcutService getShortcutService();

    IFeedDataManager getFeedDataManager();

    IBoxHint getBoxHint();

    void addFeedPageShownListener(IFeedPageShownListener listener);

    void removeFeedPageShownListener(IFeedPageShownListener listener);
}
