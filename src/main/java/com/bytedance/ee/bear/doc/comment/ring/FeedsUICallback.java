package com.bytedance.ee.bear.doc.comment.ring;

/**
 * The feed view as its presenter tells it that a load ended (the pull-to-refresh stops).
 */
public interface FeedsUICallback {
    void finishRefresh();
}
