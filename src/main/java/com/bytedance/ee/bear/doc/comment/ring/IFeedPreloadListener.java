package com.bytedance.ee.bear.doc.comment.ring;

/**
 * Told once the feed of a document has loaded into its list.
 */
public interface IFeedPreloadListener {
    void onPreloaded();
}
