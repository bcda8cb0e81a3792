/*
 * Declares the feed service contract, extending the base feed service interface with ways to load
 * feed previews. Paged loads take a feed type, an offset and a count and return a
 * FeedInfoLoadResult, either as an Observable or synchronously with a GetType choosing refresh or
 * load more. The other loaders deliver previews, unread ranges, existence checks or mark results
 * through callbacks.
 */
package com.ss.android.lark.feed.service.interfaces;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.log.ServiceLogTracer;

import io.reactivex.Observable;

import java.util.List;

public interface IFeedService extends com.ss.android.lark.feed.IFeedService {
    enum GetType {
        REFRESH(0),
        LOAD_MORE(1);
        private int value;
        GetType(int value) { this.value = value; }
        /**
         * Int overload beside the enum's built-in valueOf(String); it just delegates to forNumber,
         * so the same fallback applies.
         */
        public static GetType valueOf(int value) { return forNumber(value); }
        /**
         * Maps a wire number to a constant; any number other than 0 or 1 falls back to REFRESH, so
         * forNumber(7) yields REFRESH rather than null or an exception.
         */
        public static GetType forNumber(int value) {
            switch (value) {
                case 0: return REFRESH;
                case 1: return LOAD_MORE;
                default: return REFRESH;
            }
        }
        public int getNumber() { return this.value; }
    }

    /**
     * Plain mutable holder for one paged load; the no-argument constructor leaves the list null
     * and cursor and lastSeq at zero.
     */
    public class FeedInfoLoadResult {
        public List<FeedPreviewInfo> feedPreviewInfos;
        public long cursor;
        public long lastSeq;

        public FeedInfoLoadResult() {
        }

        public FeedInfoLoadResult(List<FeedPreviewInfo> feedPreviewInfos, long cursor, long lastSeq) {
            this.feedPreviewInfos = feedPreviewInfos;
            this.cursor = cursor;
            this.lastSeq = lastSeq;
        }
    }

    class NextUnreadRangeFeedInfo {
        public String feedId;
        public List<FeedPreviewInfo> feedPreviewInfos;
        public int rangeLength;
    }

    Observable<FeedInfoLoadResult> loadFeedInfo(FeedCard.FeedType type, long offset, int count,
                                                ServiceLogTracer tracer);
    Observable<FeedInfoLoadResult> loadMoreFeedInfo(FeedCard.FeedType type, long offset, int count,
                                                ServiceLogTracer tracer);
    /**
     * Blocking counterpart of the two Observable loaders, with getType choosing between the
     * refresh and load-more kinds of request.
     */
    FeedInfoLoadResult loadFeedInfoSync(FeedCard.FeedType type, GetType getType, long offset,
                                        int count, ServiceLogTracer tracer);
    void loadFeedPreviews(int entityType, int limit, String bucketName,
                          IGetDataCallback<List<FeedPreviewInfo>> callback, ServiceLogTracer tracer);
    void loadFeedPreviewsByKey(int entityType, int limit, String bucketName, String position,
                               IGetDataCallback<List<FeedPreviewInfo>> callback, ServiceLogTracer tracer);
    void loadAllFeedPreviews(IGetDataCallback<List<FeedPreviewInfo>> callback);
    void loadNextUnreadRange(String position, FeedCard.Type filterType,
                             IGetDataCallback<NextUnreadRangeFeedInfo> callback, ServiceLogTracer tracer);
    void updateFeedCards(List<FeedCard> feedCards, FeedCard.FeedType type, UIGetDataCallback<List<FeedCard>> callback);
    void loadFeedPreview(boolean isAsync, String entityId, IGetDataCallback<FeedPreviewInfo> callback);
    void checkFeedsExist(List<String> ids, IGetDataCallback<Boolean> callback);
    /**
     * Marks a card of the inbox for later (it goes into the delayed box) or clears the mark; the
     * callback gets the card's preview as it is afterwards.
     */
    void markLater(String id, FeedCard.Type type, boolean markLater, IGetDataCallback<FeedPreviewInfo> callback);
}
