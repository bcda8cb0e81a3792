package com.bytedance.ee.bear.doc.comment.ring;

/**
 * Told which feed messages the user has now read (their message ids).
 */
public interface IFeedReadedListener {
    void readedMessage(String[] idList);
}
