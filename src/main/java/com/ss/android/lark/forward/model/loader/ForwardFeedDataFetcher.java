/*
 * Loads the inbox chat feeds and sorts them by FeedPreviewInfo's natural order. It keeps at most
 * the first 60, resolves their chats and chatters through PageDataParser, and passes the beans
 * that survive the FEED filter to the callback. All of this runs synchronously on whichever thread
 * calls run().
 */
package com.ss.android.lark.forward.model.loader;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.IFeedLoader;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.model.loader.data.IFilter;
import com.ss.android.lark.forward.model.loader.data.PageData;
import com.ss.android.lark.forward.model.loader.data.PageDataParser;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.Collections;
import java.util.List;

public class ForwardFeedDataFetcher implements Runnable {

    IFeedLoader feedLoader;
    IGetDataCallback<List<CommonPickBean>> callback;
    private IFilter filter;

    public ForwardFeedDataFetcher(
            IFilter filter,
            IGetDataCallback<List<CommonPickBean>> callback) {
        this.callback = callback;
        feedLoader = LarkModuleManager.getModule(IFeedModule.class).getFeed()
                .createFeedLoader(FeedCard.FeedType.INBOX, FeedCard.Type.CHAT);
        this.filter = filter;
    }

    @Override
    public void run() {
        List<FeedPreviewInfo> feedPreviewInfos = feedLoader.getFeedList(FeedCard.FeedType.INBOX);
        // Sorting happens in place, so getFeedList must return a modifiable list, or
        // Collections.sort throws.
        Collections.sort(feedPreviewInfos);
        // The cap keeps the first 60 of the sorted order: 75 feeds give indices 0 to 59, while 40
        // feeds pass through whole. subList is a view over the sorted list, not a copy.
        List<FeedPreviewInfo> chatFeeds =
                feedPreviewInfos.size() > 60 ? feedPreviewInfos.subList(0, 60) : feedPreviewInfos;
        PageData pageData = PageDataParser.getInstance().parse(chatFeeds);
        List<CommonPickBean> commonPickBeans = filter.filterData(pageData, IFilter.TYPE.FEED);
        // A missing callback just drops the result; no failure path reaches it.
        if (callback != null) callback.onSuccess(commonPickBeans);
    }
}
