package com.bytedance.ee.bear.doc.feed;

/**
 * Takes the page's feed messages (biz.feed.showMessages) to show them over the document.
 */
public interface IFeedMessageCallback {
    void showMessage(ShowFeedModle feedModle);
}
