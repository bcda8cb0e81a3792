package com.bytedance.ee.bear.doc.comment.ring;

/**
 * Receives the document's info that the page sends for the comment feed.
 */
public interface IDocInfoCallback {
    void getDocInfo(FeedDocInfo docInfo);
}
