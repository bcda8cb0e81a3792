/*
 * Lets a loader ask whether to load for given params and report unread count and previews.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.lark.feed.FeedPreviewInfo;

import java.util.List;

public interface NoticeLoadStrategy {

    boolean shouldLoad(LoadParams loadParams);

    void onFeedsLoaded(int newUnreadCount, List<FeedPreviewInfo> previews);
}
