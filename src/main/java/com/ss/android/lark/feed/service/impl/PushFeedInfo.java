package com.ss.android.lark.feed.service.impl;

import com.ss.android.lark.feed.FeedPreviewInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One pushed change of the inbox: the previews that changed and the ids of the cards that left.
 */
public class PushFeedInfo implements Serializable {
    private List<FeedPreviewInfo> updatePreviews;
    private List<String> removeIds;

    public PushFeedInfo(List<FeedPreviewInfo> updatePreviews, List<String> removeIds) {
        this.updatePreviews = updatePreviews;
        this.removeIds = removeIds;
    }

    public List<FeedPreviewInfo> getUpdatePreviews() {
        return updatePreviews;
    }

    public List<String> getRemoveIds() {
        return removeIds;
    }
}
