/*
 * Lets a paging loader ask whether to load a page, its start offset, and report pages.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.lark.feed.FeedPreviewInfo;

import java.util.List;

public interface PageLoadStrategy {
    boolean shouldLoadPage(int pageNum);

    int getOffset();

    void onPageLoaded(int pageSize, List<FeedPreviewInfo> list);
}
