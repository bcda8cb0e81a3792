/*
 * A serializable bean that pairs a comment id with its list of comment records. FeedCard extends
 * it with feed fields. The list is stored and returned by reference, and it is null until it is
 * set.
 */
package com.bytedance.ee.bear.doc.comment.ring.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @see FeedCard
 */
public class Card implements Serializable {

    private static final String TAG = "Card";

    private String commentId;

    private List<CommentRecord> comment_list;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public List<CommentRecord> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentRecord> comment_list) {
        this.comment_list = comment_list;
    }

    @Override
    public String toString() {
        // The list is printed through each record's own toString.
        return "Card{" +
                "commentId='" + commentId + '\'' +
                ", comment_list=" + comment_list +
                '}';
    }
}
