/*
 * Extends CommentRecord with feed state: whether the record is a comment or a mention, read
 * status, relation, display index and a notify flag. byRawMessage builds one from a RawMessage.
 * FeedCard then marks it unread and notifying and wraps it in a card.
 */
package com.bytedance.ee.bear.doc.comment.ring.bean;

import com.bytedance.ee.bear.doc.comment.ring.raw.RawMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FeedCommentRecord extends CommentRecord {

    /**
     * Source-only values for the type field, which defaults to COMMENT.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordType {
        int COMMENT = 0; //评论

        int MENTION = 1;//提及
    }


    /**
     * Not set by byRawMessage, so records built from a message keep 0 here.
     */
    private int modify;

    private boolean related;

    /**
     * 评论或者提及
     *
     * @see FeedCommentRecord.RecordType
     */
    private int type = RecordType.COMMENT;

    private int showIndex;

    private int status;


    /**
     * 未读消息
     */
    public static final int TYPE_UNREAD = 1;
    /**
     * 已读消息
     */
    public static final int TYPE_READED = 2;

    /**
     * Starts false. FeedCard.byRawMessage turns it on.
     */
    private boolean isNotify = false;

    public int getModify() {
        return modify;
    }

    public void setModify(int modify) {
        this.modify = modify;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRelated() {
        return related;
    }

    public void setRelated(boolean related) {
        this.related = related;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    /**
     * Copies the status, avatar, create time, name, user, reply, mention and message ids, and the
     * related flag from the message. The type stays COMMENT, and modify and showIndex stay 0.
     */
    public static FeedCommentRecord byRawMessage(RawMessage message) {
        FeedCommentRecord feedCommentRecord = new FeedCommentRecord();
        feedCommentRecord.setStatus(message.getStatus());
        feedCommentRecord.setAvatar_url(message.getAvatar_url());
        // The message time is converted with String.valueOf because the record stores the create
        // time as a string.
        feedCommentRecord.setCreate_time(String.valueOf(message.getCreate_time()));
        feedCommentRecord.setName(message.getName());
        feedCommentRecord.setUser_id(message.getUser_id());
        feedCommentRecord.setReply_id(message.getReply_id());
        feedCommentRecord.setMention_id(message.getMention_id());
        feedCommentRecord.setMessage_id(message.getMessage_id());
        feedCommentRecord.setRelated(message.isRelated());
        return feedCommentRecord;
    }

    /**
     * Appends the parent's toString, so the inherited fields are printed too.
     */
    @Override
    public String toString() {
        return "FeedCommentRecord{" +
                "modify=" + modify +
                ", status=" + status +
                ", related=" + related +
                ", type=" + type +
                "} " + super.toString();
    }
}
