package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.app.model.common.DataLoader;
import com.ss.android.lark.feed.log.LoadTracerLog;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.feed.service.interfaces.IFeedService;
import com.ss.android.lark.log.Log;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the next unread range after a given feed. It runs one request at a time and queues further
 * requests in pendingLoads.
 */
public class NoticeLoader extends ILocalLoader {

    IFeedService feedService;

    /**
     * Used as a set: the value is always 0, and equal params collapse into one entry.
     * ConcurrentHashMap iteration does not follow insertion order, so queued loads need not run in
     * the order they were requested.
     */
    Map<LoadParams, Integer> pendingLoads = new ConcurrentHashMap<>();
    private NoticeLoadStrategy strategy;

    public NoticeLoader(NoticeLoadStrategy strategy) {
        feedService = FeedService.getInstance();
        this.strategy = strategy;
    }

    @Override
    public void load(LoadParams params, final LoadListener listener, final NoticeLoadListener noticeListener) {
        // A request without a preview is dropped, not queued.
        if (params.getPreview() == null) {
            return;
        }
        if (!strategy.shouldLoad(params)) {
            return;
        }
        // Queued before trying to start, so a request that arrives during a running load waits.
        // markStarted removes it once it does start.
        pendingLoads.put(params, 0);
        if (!tryStartLoading()) {
            return;
        }
        markStarted(params, listener);
        try {
            fetchNotices(params, listener, noticeListener);
        } catch (Exception e) {
            Log.e("FeedModule_NoticeLoader", "local execLoadTask err = ", e);
        }
    }

    public void fetchNotices(final LoadParams params, final LoadListener listener, final NoticeLoadListener noticeListener) {
        final LoadTracerLog tracer = new LoadTracerLog("FeedModule_NoticeLoader");
        tracer.start();
        tracer.addParam("id", params.getPreview().getFeedId());
        tracer.addParam("entity", "" + params.getPreview().getEntityType());
        feedService.loadNextUnreadRange(params.getPreview().getFeedId(),
                params.getPreview().getEntityType(),
                new IGetDataCallback<IFeedService.NextUnreadRangeFeedInfo>() {
                    @Override
                    public void onSuccess(IFeedService.NextUnreadRangeFeedInfo data) {
                        tracer.addParam("loadedSize", data.feedPreviewInfos.size());
                        tracer.addParam("next_id", data.feedId);
                        // Sorted into FeedPreviewInfo's natural order before any listener receives
                        // it.
                        Collections.sort(data.feedPreviewInfos);
                        if (listener != null) {
                            listener.onMorePreviewsLoaded(data.feedPreviewInfos);
                        }
                        if (noticeListener != null) {
                            noticeListener.onNoticeReceived(data.rangeLength);
                        }
                        if (strategy != null) {
                            strategy.onFeedsLoaded(0, data.feedPreviewInfos);
                        }
                        // Finishes only after all listeners have been notified, then starts the
                        // next queued request.
                        onLoadFinished(true, listener);

                        tracer.end();
                        tracer.flush();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        onLoadFinished(false, listener);

                        tracer.end();
                        tracer.flush();
                    }
                },
                tracer);

    }

    private void markStarted(LoadParams params, LoadListener listener) {
        pendingLoads.remove(params);
        listener.onLocalLoadStart();
    }

    private void onLoadFinished(boolean success, LoadListener listener) {
        if (success) {
            onLoadSucceeded();
        } else {
            onLoadFailed();
        }
        loadNextPending(listener);
    }


    private void loadNextPending(LoadListener listener) {
        // A user stop leaves queued requests in place.
        if (getLoadStatus() == DataLoader.LoadStatus.USER_STOP) {
            return;
        }
        if (!CollectionUtils.isEmpty(pendingLoads)) {
            Iterator<Map.Entry<LoadParams, Integer>> iterator = pendingLoads.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<LoadParams, Integer> entry = iterator.next();
                // Removed before load, which queues it again and removes it once it starts.
                iterator.remove();
                load(entry.getKey(), listener);
            }
        }
    }

}
