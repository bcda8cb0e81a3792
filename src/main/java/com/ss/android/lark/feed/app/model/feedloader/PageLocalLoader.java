/*
 * Loads feed previews page by page from the local feed service, and a PageLoadStrategy decides
 * whether a page may load and at which offset it starts. Each request is first queued in
 * pendingLoads, and it waits there when the DataLoader base refuses to start because a load is
 * running. When a page finishes, the strategy and listener are told, the base is marked succeeded
 * or failed, and the next queued request is taken unless the user stopped loading. The first page,
 * at offset zero, goes to onPreviewsLoaded and reports a startup milestone; later pages go to
 * onMorePreviewsLoaded.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.model.common.DataLoader;
import com.ss.android.lark.feed.log.LoadTracerLog;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.feed.service.interfaces.IFeedService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.perf.PerfBoostDispatcher;
import com.ss.android.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageLocalLoader extends ILocalLoader {

    IFeedService feedService;

    /**
     * Requests waiting for the loader to become free; the Integer value is always 0, and equal
     * params share one entry.
     */
    Map<LoadParams, Integer> pendingLoads = new ConcurrentHashMap<>();
    private PageLoadStrategy strategy;

    public PageLocalLoader(PageLoadStrategy strategy) {
        feedService = FeedService.getInstance();
        this.strategy = strategy;
    }

    @Override
    public void load(LoadParams params, LoadListener listener) {
        // The strategy receives the params' notice type as the page number, and a refusal drops
        // the request without queuing it.
        if (!strategy.shouldLoadPage(params.getNoticeType())) {
            return;
        }
        // Queued before the start attempt so a busy loader keeps it for loadNextPending;
        // markStarted removes it again when the start is granted.
        pendingLoads.put(params, 0);
        if (!tryStartLoading()) {
            return;
        }
        markStarted(params, listener);
        try {
            fetchPage(params, listener);
        } catch (Exception e) {
            // An exception thrown synchronously by fetchPage is only logged, with no listener or
            // base-class callback for it.
            Log.e("FeedModule_PageLocalLoader", "local execLoadTask err = ", e);
        }
    }

    public void fetchPage(final LoadParams params, final LoadListener listener) {
        final LoadTracerLog tracer = new LoadTracerLog("FeedModule_PageLocalLoader");
        tracer.start();
        final int offset = strategy.getOffset();
        tracer.addParam("offset", offset);
        // The first page is smaller than the following ones
        final int limit = (offset == 0 ? 10 : 50);
        feedService.loadFeedPreviewsByKey(offset, limit, "", params.getExtra(), new IGetDataCallback<List<FeedPreviewInfo>>() {
                    @Override
                    public void onSuccess(List<FeedPreviewInfo> data) {
                        // The strategy is updated before onLoadFinished can start a queued
                        // request, so that request's getOffset call comes after this page has been
                        // reported.
                        strategy.onPageLoaded(limit, data);
                        if (offset == 0) {
                            listener.onPreviewsLoaded(data);
                        } else {
                            listener.onMorePreviewsLoaded(data);
                        }
                        tracer.addParam("loadedSize", data.size());
                        StringBuilder builder = new StringBuilder();
                        for (FeedPreviewInfo previewInfo : data) {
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
                        onLoadFinished(true, listener);

                        tracer.end();
                        tracer.flush();
                        if (offset == 0) {
                            PerfBoostDispatcher.notifyMileStoneUpdate("load_feed", params.getExtra());
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        onLoadFinished(false, listener);
                        Log.e("FeedModule_PageLocalLoader", "local execLoadTask err = " + errorResult.getErrorMsg());
                        tracer.end();
                        tracer.flush();
                        if (offset == 0) {
                            PerfBoostDispatcher.notifyMileStoneUpdate("load_feed", params.getExtra());
                        }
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
        // After a user stop, queued requests stay in the map and are not started.
        if (getLoadStatus() == DataLoader.LoadStatus.USER_STOP) {
            return;
        }
        if (!CollectionUtils.isEmpty(pendingLoads)) {
            Iterator<Map.Entry<LoadParams, Integer>> iterator = pendingLoads.entrySet().iterator();
            if (iterator.hasNext()) {
                // ConcurrentHashMap iteration has no set order, so which queued request runs next
                // is unspecified; load queues it again and re-checks the strategy, so it may still
                // be dropped.
                Map.Entry<LoadParams, Integer> entry = iterator.next();
                iterator.remove();
                load(entry.getKey(), listener);
            }
        }
    }

}
