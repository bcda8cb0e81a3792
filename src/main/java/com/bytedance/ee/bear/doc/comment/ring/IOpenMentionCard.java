package com.bytedance.ee.bear.doc.comment.ring;

import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord;

/**
 * Told when the user taps a comment record that mentions them.
 */
public interface IOpenMentionCard {
    void clickMention(CommentRecord mentionData, int action);
}
