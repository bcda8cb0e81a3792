/*
 * Loads one refresh page of feed previews from the feed service for one feed type. It resumes from
 * a cursor that is stored in per-user preferences. load first drops any call that comes within a
 * second of the previous one, then asks the DataLoader base to enter the loading state, which also
 * reloads the cursor from preferences. fetchFeeds subscribes to the service on the io scheduler.
 * On success it builds a NetLoadResult, stores the returned lastSeq when previews came back, and
 * reports success to the base and the callback; on failure it reports failure to both.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.model.common.DataLoader;
import com.ss.android.lark.feed.log.LoadTracerLog;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.feed.service.interfaces.IFeedService;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.util.CollectionUtils;

import io.reactivex.functions.Consumer;

public class NetRefreshLoader extends DataLoader {
    /**
     * Number of previews requested per refresh, shared by every instance because it is static.
     */
    private static int pageSize = 20;
    IFeedService feedService;
    private FeedCard.FeedType feedType;
    /**
     * Reloaded from preferences at each granted start and read again on the subscriber's thread,
     * hence volatile; it is -1 only until the first granted start.
     */
    private volatile long cursor = -1;
    /**
     * Wall-clock time of the latest load call, throttled or not; it starts at zero, so the very
     * first call is never throttled.
     */
    private long lastLoadTime;

    private String lastFetchTimeKey;

    public NetRefreshLoader(FeedCard.FeedType type) {
        this.feedType = type;
        // The inbox has its own preference key and every other feed type shares the second key, so
        // two non-inbox loaders read and overwrite the same stored cursor.
        lastFetchTimeKey = (this.feedType == FeedCard.FeedType.INBOX) ? "INBOX_LAST_FETCH_TIME_V130" : "DONE_LAST_FETCH_TIME_V130";
        feedService = FeedService.getInstance();
    }

    @Override
    protected synchronized boolean tryStartLoading() {
        // The cursor is reloaded only when the base class grants the start, so a refused start
        // leaves the cursor of the running load untouched.
        if (super.tryStartLoading()) {
            cursor = getLastFetchTime();
            return true;
        }
        return false;
    }

    /**
     * Marks the load succeeded on the base class and stores the given value so the next start
     * resumes from it; the parameter shadows the cursor field, which is not changed here.
     */
    protected synchronized void saveCursor(long cursor) {
        super.onLoadSucceeded();
        saveLastFetchTime(cursor);
    }

    public boolean load(final IGetDataCallback<NetLoadResult> callback) {
        // Throttling is checked first, so a call inside the one-second window never touches the
        // loading state; a false return means no request was sent and the callback will not be
        // called.
        if (isThrottled() || !tryStartLoading()) {
            return false;
        }
        fetchFeeds(callback);
        return true;
    }

    private boolean isThrottled() {
        long thisTime = System.currentTimeMillis();
        long interval = thisTime - lastLoadTime;
        // Example: calls at 10000 and 10600 ms give an interval of 600, so the second is
        // throttled; because the time is updated even then, a third call at 11400 is throttled
        // too, being 800 ms after the second.
        boolean throttled = interval < 1000;
        lastLoadTime = thisTime;
        return throttled;
    }

    private void fetchFeeds(final IGetDataCallback<NetLoadResult> callback) {
        LoadTracerLog tracer = new LoadTracerLog("FeedModule_NetRefreshLoader");
        tracer.start();
        tracer.addParam("loadType", feedType + "");
        tracer.addParam("cursor", cursor);
        // No observeOn is applied, so both consumers, and with them the callback, run on whichever
        // thread emits the result, not the caller's.
        feedService.loadFeedInfo(feedType, cursor, pageSize, tracer).subscribeOn(LarkRxSchedulers.io()).subscribe(new Consumer<IFeedService.FeedInfoLoadResult>() {
                                                                                            @Override
                                                                                            public void accept(IFeedService.FeedInfoLoadResult result) throws Exception {
                                                                                                NetLoadResult loadResult = new NetLoadResult();
                                                                                                long nextCursor = result.cursor;
                                                                                                tracer.addParam("loadedSize", result.feedPreviewInfos.size());
                                                                                                tracer.addParam("nextLoadCursor", nextCursor);
                                                                                                StringBuilder builder = new StringBuilder();
                                                                                                for (FeedPreviewInfo previewInfo : result.feedPreviewInfos) {
                                                                                                    builder.append("(")
                                                                                                            .append(previewInfo.getId())
                                                                                                            .append(",dt:")
                                                                                                            .append(previewInfo.getDisplayTime())
                                                                                                            .append("rt:")
                                                                                                            .append(previewInfo.getRankTime())
                                                                                                            .append("bg:")
                                                                                                            .append(previewInfo.getBadge())
                                                                                                            .append(")");
                                                                                                }
                                                                                                tracer.addParam("loadIds", builder.toString());

                                                                                                // Keep the larger of the current and the returned cursor
                                                                                                if (nextCursor <= cursor) {
                                                                                                    loadResult.nextCursor = cursor;
                                                                                                } else {
                                                                                                    loadResult.nextCursor = nextCursor;
                                                                                                }
                                                                                                loadResult.previews = result.feedPreviewInfos;
                                                                                                // Only a non-empty page moves the stored cursor, by
                                                                                                // storing and reporting its lastSeq; an empty page
                                                                                                // leaves preferences unchanged and reports
                                                                                                // nextCursor as the cursor.
                                                                                                if (!CollectionUtils.isEmpty(result.feedPreviewInfos)) {
                                                                                                    NetRefreshLoader.this.saveCursor(result.lastSeq);
                                                                                                    loadResult.cursor = result.lastSeq;
                                                                                                } else {
                                                                                                    NetRefreshLoader.this.onLoadSucceeded();
                                                                                                    loadResult.cursor = loadResult.nextCursor;
                                                                                                }
                                                                                                loadResult.loadType = NetLoadType.REFRESH;
                                                                                                callback.onSuccess(loadResult);
                                                                                                tracer.end();
                                                                                                tracer.flush();
                                                                                            }
                                                                                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Nothing is stored on failure, so the next start resumes from the
                                // same stored value.
                                NetRefreshLoader.this.onLoadFailed();
                                tracer.logError(throwable.getMessage() + "  ===  " + throwable.getCause());
                                // The throwable's cause, which may be null, is wrapped in a new
                                // Exception next to its message.
                                callback.onError(new ErrorResult(throwable.getMessage(), new Exception(throwable.getCause())));
                                tracer.end();
                                tracer.flush();
                            }
                        });
    }

    /**
     * Synchronized like the reader below, so within one loader a write and a read of the key are
     * serialized.
     */
    private synchronized void saveLastFetchTime(long time) {
        UserSP.getInstance().putLong(lastFetchTimeKey, time);
    }

    private synchronized long getLastFetchTime() {
        return UserSP.getInstance().getLong(lastFetchTimeKey);
    }
}
