package com.ss.android.lark.feed;

import android.content.Context;

import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.feed.app.model.IFeedDataManager;
import com.ss.android.lark.module.api.IInitModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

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

    /**
     * Opens the docs that feed rows and search results link to, through the doc module.
     */
    default IDocDependency getDocDependency() {
        return new IDocDependency() {
            @Override
            public void openDoc(Context context, String url) {
                LarkModuleManager.getModule(IDocModule.class).getDocs().openDoc(url);
            }
        };
    }

    interface IDocDependency {
        void openDoc(Context context, String url);
    }

    /** The feed's service, as the chat window asks for the feed tab's key. */
    default IFeedService getFeedApi() {
        return getFeedService();
    }
}
