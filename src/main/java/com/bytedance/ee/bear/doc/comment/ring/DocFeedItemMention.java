package com.bytedance.ee.bear.doc.comment.ring;

import android.view.View;

import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord;

/**
 * A mention row of the feed: shown like a comment row; a tap goes to the mention.
 */
public class DocFeedItemMention extends DocFeedItemComment {

    public DocFeedItemMention(View itemView) {
        super(itemView);
    }

    @Override
    protected void onClick(IOpenCommentRecord openRecord, CommentRecord record, int position) {
        openRecord.clickMention(record, position);
    }
}
