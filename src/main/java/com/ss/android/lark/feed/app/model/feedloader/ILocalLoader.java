/*
 * Base for local loaders: a DataLoader whose two load overloads do nothing until a subclass
 * overrides them. It also holds the callback interfaces through which a loader reports previews,
 * start and end, and notices back to FeedLoader.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.model.common.DataLoader;

import java.util.List;

public class ILocalLoader extends DataLoader {

    public void load(LoadParams params, LoadListener listener) {

    }

    public void load(LoadParams params, LoadListener listener, NoticeLoadListener noticeListener) {

    }

    public interface NoticeLoadListener {
        void onNoticeReceived(int noticeType);
    }

    public interface LoadListener {
        void onPreviewsLoaded(List<FeedPreviewInfo> previews);

        void onMorePreviewsLoaded(List<FeedPreviewInfo> previews);

        void onLocalLoadStart();

        void onLocalLoadEnd();

        boolean shouldContinueLoading();
    }


}
