package com.bytedance.ee.bear.contract.feed;

/**
 * What the docs feed can be asked to do.
 */
public interface IFeedProtocol {
    void refreshFeed();

    /**
     * Marks every document feed as read.
     */
    void readAll();
}
