/*
 * Loads a feed type's previews synchronously from FeedService on the calling thread. It fetches a
 * first page, then more pages until the cursor runs out or the loader is stopped. Each page, and
 * the start and end of the whole run, are reported to a listener.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.log.LoadTracerLog;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.feed.service.interfaces.IFeedService;
import com.ss.android.lark.log.Log;

public class LocalLoader extends ILocalLoader {
    private FeedCard.FeedType feedType;
    IFeedService feedService;

    public LocalLoader(FeedCard.FeedType type) {
        this.feedService = FeedService.getInstance();
        this.feedType = type;
    }

    @Override
    public void load(LoadParams params, LoadListener listener) {
        // Returns silently, with no start or end callbacks, while a load is already running or
        // after a stop.
        if (!tryStartLoading()) {
            return;
        }
        listener.onLocalLoadStart();
        try {
            loadFeeds(listener);
        } catch (Exception e) {
            Log.e("FeedModule_LocalLoader",
                    "loadType = " + feedType + "local execLoadTask err = ", e);
            onLoadFailed();
            listener.onLocalLoadEnd();
            return;
        }
        onLoadSucceeded();

        listener.onLocalLoadEnd();
    }


    public void loadFeeds(LoadListener listener) {
        LoadTracerLog log = new LoadTracerLog("FeedModule_LocalLoader");
        log.start();
        long cursor;
        // The first page asks for 10 previews from cursor 0. Later pages ask for 50 each from the
        // cursor the previous page returned, and a cursor of 0 or below ends the loop, so cursors
        // 500, 300, 0 mean three requests.
        IFeedService.FeedInfoLoadResult result = feedService.loadFeedInfoSync(feedType,
                IFeedService.GetType.REFRESH, 0L, 10, log);
        cursor = result.cursor;
        listener.onPreviewsLoaded(result.feedPreviewInfos);// 回调本地的结果
        log.end();
        log.flush();
        while (cursor > 0
                && getLoadStatus() != LoadStatus.USER_STOP && listener.shouldContinueLoading()) {
            LoadTracerLog log2 = new LoadTracerLog("FeedModule_LocalLoader");
            log2.start();
            result = feedService.loadFeedInfoSync(feedType, IFeedService.GetType.LOAD_MORE,
                    cursor, 50, log2);
            cursor = result.cursor;
            if (listener != null) {
                listener.onMorePreviewsLoaded(result.feedPreviewInfos);// 本地的结果
            }
            log2.end();
            log2.flush();
        }

    }

}
