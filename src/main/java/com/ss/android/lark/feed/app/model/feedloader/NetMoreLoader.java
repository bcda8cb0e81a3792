/*
 * Pages a feed type's older previews from the network and remembers which cursor ranges have been
 * fetched. Those ranges are Segments, merged on each addSegment, saved as a comma-separated string
 * in UserSP under a key per feed type, and parsed back in the constructor. tryStartLoading takes
 * the highest segment start as the cursor, and requestPage asks FeedService for one page
 * subscribed on LarkRxSchedulers.io(). The page goes to the callback as a NetLoadResult, and
 * FeedLoader then adds its range and loads again while hasMoreToLoad holds.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.model.common.DataLoader;
import com.ss.android.lark.feed.log.LoadTracerLog;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.feed.service.interfaces.IFeedService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.util.CollectionUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetMoreLoader extends DataLoader {

    private FeedCard.FeedType feedType;
    /**
     * Page size for a recent cursor. LARGE_PAGE_SIZE is used once the cursor is more than
     * STALE_INTERVAL_MS, twelve hours, behind the current time.
     */
    private static int SMALL_PAGE_SIZE = 20;
    private static int LARGE_PAGE_SIZE = 50;
    private static long STALE_INTERVAL_MS = 12 * 60 * 60 * 1000L;

    /**
     * Cursor the current request starts from. It is set on each successful tryStartLoading and
     * read again on the io thread when the page arrives.
     */
    private volatile long lastCursor = -1;

    /**
     * INBOX uses one key, and every other feed type shares the second key.
     */
    private String storageKey;

    private List<Segment> segments;

    IFeedService feedService;

    public NetMoreLoader(FeedCard.FeedType feedType) {
        this.feedService = FeedService.getInstance();
        this.feedType = feedType;
        this.storageKey = this.feedType == FeedCard.FeedType.INBOX ?
                "INBOX_LAST_LOAD_MORE_TIME_V130" : "DONE_LAST_LOAD_MORE_TIME_V130";
        this.segments = parseSegments();
    }

    @Override
    protected synchronized boolean tryStartLoading() {
        boolean startSuccess = super.tryStartLoading();
        if (startSuccess) {
            // With no segments this is -1. FeedLoader only loads more when hasMoreToLoad is true,
            // which needs a start above 0.
            this.lastCursor = getMaxSegmentStart();
            return true;
        }
        return false;
    }

    public boolean hasMoreToLoad() {
        long nextCursor = getMaxSegmentStart();
        String segmentLog = "";
        for (Segment segment : segments) {
            segmentLog += "(" + segment.start + "," + segment.end + "),";
        }
        Log.i("FeedModule_NetMoreLoader",
                "checkNeedLoadMore nextCursorTime = "
                        + nextCursor
                        + "loadType = " + this.feedType + " segments = " + segmentLog);
        // A start above 0 means there is still something below the highest covered range; an empty
        // list gives -1 and so false.
        return nextCursor > 0;
    }

    private long getMaxSegmentStart() {
        long result = -1;
        for (Segment segment : segments) {
            if (result < segment.start) {
                result = segment.start;
            }
        }
        return result;
    }

    private List<Segment> parseSegments() {
        List<Segment> segments = new ArrayList<>();
        String cursorLog = "";
        // A read failure is logged and treated like no saved data, giving an empty list.
        try {
            cursorLog = readSavedSegments();
        } catch (Exception e) {
            Log.e("FeedModule_NetMoreLoader",
                    "initLoadMoreCursorTime loadType = "
                            + this.feedType
                            + " parseLoadMoreCursorTime err = " + null, e);
        }
        Log.i("FeedModule_NetMoreLoader", "initLoadMoreCursorTime"
                + " loadType = " + this.feedType + " parseLoadMoreCursorTime = " + cursorLog);
        if (TextUtils.isEmpty(cursorLog)) {
            return segments;
        }
        // Values are taken in pairs, and a trailing odd value is ignored. The first value
        // Integer.valueOf rejects stops parsing, keeping the pairs read so far. Segment sorts each
        // pair, so "400,300,200,100" gives (300,400) and (100,200).
        String[] cursors = cursorLog.split(",");
        try {
            int i = 0;
            while (i + 1 < cursors.length) {
                segments.add(new Segment(Integer.valueOf(cursors[i]), Integer.valueOf(cursors[i + 1])));
                i += 2;
            }
        } catch (Exception e) {
            Log.e("FeedModule_NetMoreLoader",
                    "initLoadMoreCursorTime parseLoadMoreCursorTime: " + e.getStackTrace());
        }
        return segments;
    }

    /**
     * Example: with (1000,2000) and (3000,4000) stored, a page from 3000 down to 1500 adds
     * (1500,3000). Sorting gives (3000,4000), (1500,3000), (1000,2000), and merging yields the
     * single segment (1000,4000), saved as "4000,1000".
     */
    public synchronized void addSegment(long cursor1, long cursor2) {
        Segment newSegment = new Segment(cursor1, cursor2);
        segments.add(newSegment);
        Collections.sort(segments);

        if (segments.size() != 1) {
            List<Segment> newSegments = new ArrayList<>();
            Segment lastSegment = segments.get(0);
            // Segments are sorted by descending end, so a segment whose end reaches
            // lastSegment.start overlaps or touches it and can only lower its start. One ending
            // below that start is disjoint and closes the current run. lastSegment's start is
            // changed in place.
            for (int i = 1; i < segments.size(); i++) {
                Segment segment = segments.get(i);
                if (segment.end < lastSegment.start) {
                    newSegments.add(lastSegment);
                    lastSegment = segment;
                } else if (lastSegment.start > segment.start) {
                    lastSegment.start = segment.start;
                }
            }
            newSegments.add(lastSegment);
            this.segments = newSegments;
        }

        // Each segment is written end first, then start, all joined by commas; parseSegments
        // accepts either order.
        String cursorLog = "";
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            if (i != 0) {
                cursorLog += ",";
            }
            cursorLog += String.valueOf(segment.end) + ","
                    + String.valueOf(segment.start);
        }
        saveSegments(cursorLog);
    }

    public void load(IGetDataCallback<DataLoader.NetLoadResult> callback) {
        if (!tryStartLoading()) {
            return;
        }
        requestPage(callback);
    }

    private void requestPage(IGetDataCallback<DataLoader.NetLoadResult> callback) {
        LoadTracerLog tracer = new LoadTracerLog("FeedModule_NetMoreLoader");
        tracer.start();
        int expectLoadSize = SMALL_PAGE_SIZE;
        // lastCursor is multiplied by 1000 to compare it with the millisecond clock. A cursor one
        // hour in the past asks for 20 previews, while one from two days ago asks for 50, and so
        // does a cursor of -1.
        if (System.currentTimeMillis() - lastCursor * 1000 > STALE_INTERVAL_MS) {
            expectLoadSize = LARGE_PAGE_SIZE;
        }
        tracer.addParam("expectLoadSize", expectLoadSize);
        tracer.addParam("loadType", feedType + "");
        tracer.addParam("cursor", lastCursor);
        feedService.loadMoreFeedInfo(feedType, lastCursor, expectLoadSize, tracer)
                .subscribeOn(LarkRxSchedulers.io())
                .subscribe(new Consumer<IFeedService.FeedInfoLoadResult>() {
                    @Override
                    public void accept(IFeedService.FeedInfoLoadResult feedInfoLoadResult) throws Exception {
                        if (!CollectionUtils.isEmpty(feedInfoLoadResult.feedPreviewInfos)) {
                            tracer.addParam("loadedSize", feedInfoLoadResult.feedPreviewInfos.size());
                            tracer.addParam("nextLoadCursor", feedInfoLoadResult.cursor);
                        } else {
                            tracer.addParam("loadedSize", 0L);
                        }
                        StringBuilder loadIds = new StringBuilder();
                        for (FeedPreviewInfo previewInfo : feedInfoLoadResult.feedPreviewInfos) {
                            loadIds.append("(");
                            loadIds.append(previewInfo.getId());
                            loadIds.append(",dt:");
                            loadIds.append(previewInfo.getDisplayTime());
                            loadIds.append("rt:");
                            loadIds.append(previewInfo.getRankTime());
                            loadIds.append("bg:");
                            loadIds.append(previewInfo.getBadge());
                            loadIds.append(")");
                        }
                        tracer.addParam("loadIds", loadIds.toString());
                        NetLoadResult result = new NetLoadResult();
                        // cursor is where this page started and nextCursor where the next one
                        // would start; FeedLoader turns the two into a segment.
                        result.cursor = lastCursor;
                        result.nextCursor = feedInfoLoadResult.cursor;
                        result.feedType = feedType;
                        result.previews = feedInfoLoadResult.feedPreviewInfos;
                        // Pages are expected to move to smaller cursors. A larger nextCursor is
                        // only noted in the trace, and the result is still delivered.
                        if (result.nextCursor > result.cursor) {
                            tracer.addParam("loadError", "cursorError" + result.cursor + " " + result.nextCursor);
                        }
                        // The status must leave LOADING before the callback runs. FeedLoader calls
                        // load again from inside onSuccess, and tryStartLoading would refuse while
                        // LOADING.
                        onLoadSucceeded();
                        result.loadType = NetLoadType.LOAD_MORE;
                        callback.onSuccess(result);
                        tracer.end();
                        tracer.flush();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unless the loader was stopped, the status becomes FAILED before onError
                        // is called, and the error passed on carries the throwable's message and
                        // cause.
                        onLoadFailed();
                        tracer.logError(throwable.getMessage() + "  ===  " + throwable.getCause());
                        callback.onError(new ErrorResult(throwable.getMessage(), new Exception(throwable.getCause())));
                        tracer.end();
                        tracer.flush();
                    }
                });
    }

    private synchronized void saveSegments(String segments) {
        UserSP.getInstance().putString(storageKey, segments);
    }

    private synchronized String readSavedSegments() {
        return UserSP.getInstance().getString(storageKey);
    }

    public static class Segment implements Comparable {
        public long start;
        public long end;

        @Override
        public int compareTo(@NonNull Object object) {
            return this.compareSegments((Segment) object);
        }

        /**
         * The two cursors may come in either order. start always holds the smaller and end the
         * larger, so (800,1000) and (1000,800) give the same segment.
         */
        public Segment(long cursor1, long cursor2) {
            this.start = cursor1 < cursor2 ? cursor1 : cursor2;
            this.end = cursor1 < cursor2 ? cursor2 : cursor1;
        }

        /**
         * Returns -1 when this segment sorts first: a larger end comes first, and on equal ends a
         * larger start comes first. A null argument gives 0.
         */
        public int compareSegments(@NonNull Segment segment2) {
            if (segment2 != null) {
                if (this.end == segment2.end) {
                    return this.start < segment2.start ? 1 : -1;
                } else {
                    return this.end < segment2.end ? 1 : -1;
                }
            } else {
                return 0;
            }
        }
    }
}
