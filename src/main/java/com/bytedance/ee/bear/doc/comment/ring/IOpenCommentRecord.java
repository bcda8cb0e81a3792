package com.bytedance.ee.bear.doc.comment.ring;

import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord;

/**
 * A tap on a feed row: a comment opens its comment card, a mention the mentioned place.
 */
public interface IOpenCommentRecord {
    void openCommentRecord(CommentRecord record, int position);

    void clickMention(CommentRecord record, int position);
}
