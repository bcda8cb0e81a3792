package com.ss.android.lark.feed.app;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.IFeedLoader;
import com.ss.android.lark.feed.log.LoadTracerLog;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.feed.service.interfaces.IFeedService;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a whole feed list for other modules (forwarding, sharing), page by page from the SDK,
 * keeping only the cards of one type (all types for UNKNOWN).
 */
class FeedLoader implements IFeedLoader {
    private static final int PAGE_SIZE = 50;

    private final FeedCard.FeedType feedType;
    private final FeedCard.Type cardType;

    FeedLoader(FeedCard.FeedType feedType, FeedCard.Type cardType) {
        this.feedType = feedType;
        this.cardType = cardType;
    }

    /**
     * @param feedType the list to load; null loads the list this loader was made for
     */
    @Override
    public List<FeedPreviewInfo> getFeedList(FeedCard.FeedType feedType) {
        FeedCard.FeedType type = feedType == null ? this.feedType : feedType;
        IFeedService service = FeedService.getInstance();
        List<FeedPreviewInfo> previews = new ArrayList<>();
        LoadTracerLog tracer = new LoadTracerLog("FeedModule_FeedLoader");
        tracer.start();
        IFeedService.FeedInfoLoadResult result = service.loadFeedInfoSync(type, IFeedService.GetType.REFRESH, 0L,
                PAGE_SIZE, tracer);
        addMatching(previews, result.feedPreviewInfos);
        while (result.cursor > 0) {
            result = service.loadFeedInfoSync(type, IFeedService.GetType.LOAD_MORE, result.cursor, PAGE_SIZE, tracer);
            addMatching(previews, result.feedPreviewInfos);
        }
        tracer.addParam("loadedSize", previews.size());
        tracer.end();
        tracer.flush();
        return previews;
    }

    private void addMatching(List<FeedPreviewInfo> into, List<FeedPreviewInfo> page) {
        if (page == null) {
            return;
        }
        for (FeedPreviewInfo preview : page) {
            if (cardType == FeedCard.Type.UNKNOWN || preview.getType() == cardType) {
                into.add(preview);
            }
        }
    }
}
