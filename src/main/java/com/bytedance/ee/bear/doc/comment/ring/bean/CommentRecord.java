/*
 * Serializable bean holding one feed record's fields under the same snake_case names the feed data
 * uses. viewType is the one field not taken from the record itself: FeedListFilter sets it to
 * choose the row layout. Equality and hashing look only at reply_id, message_id, content and
 * status. Two records that differ only in comment_id, user_id, name or times therefore compare
 * equal, while a change of status alone makes them unequal.
 */
package com.bytedance.ee.bear.doc.comment.ring.bean;

import java.io.Serializable;

/**
 * One record of a comment card: a comment or a reply, or a mention of the user, with its sender.
 */
public class CommentRecord implements Serializable {

    /**
     * Title rows built by FeedListFilter copy this from the card's first comment.
     */
    private String comment_id;

    private String reply_id;

    /**
     * Also copied into title rows from the first comment.
     */
    private String message_id;

    private String mention_id;

    private String user_id;

    private String name;

    private String avatar_url;

    /**
     * Shown as the row text and copied by the long-press menu. For a title row it holds the card's
     * quote, or an empty string when the card is not a FeedCard.
     */
    private String content;

    /**
     * A ready-made text put into the row's time view as it stands, with no formatting here.
     */
    private String create_time;

    private String create_timestamp;

    /**
     * Compared with FeedCommentRecord.TYPE_UNREAD to decide the unread dot. It defaults to 0 when
     * never set.
     */
    private int status;

    /**
     * Values set by FeedListFilter: 0 comment, 1 title, 2 whole-document comment, 3 whole-document
     * title, 4 mention. It stays 0 until the filter runs.
     */
    private int viewType;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMention_id() {
        return mention_id;
    }

    public void setMention_id(String mention_id) {
        this.mention_id = mention_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    /**
     * Two records are the same when they are the same reply with the same content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommentRecord)) {
            return false;
        }
        CommentRecord other = (CommentRecord) o;
        // Objects.equals counts two nulls as equal. Two records with null reply_id, message_id and
        // content and the same status are therefore equal.
        return java.util.Objects.equals(reply_id, other.reply_id)
                && java.util.Objects.equals(message_id, other.message_id)
                && java.util.Objects.equals(content, other.content)
                && status == other.status;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares. Changing either method without the other breaks
        // hash-based collections.
        return java.util.Objects.hash(reply_id, message_id, content, status);
    }

    @Override
    public String toString() {
        // Leaves out mention_id, avatar_url, create_timestamp, status and viewType.
        return "CommentRecord{" + "comment_id='" + comment_id + '\'' + ", reply_id='" + reply_id + '\''
                + ", message_id='" + message_id + '\'' + ", user_id='" + user_id + '\'' + ", name='" + name + '\''
                + ", content='" + content + '\'' + ", create_time='" + create_time + '\'' + '}';
    }

}
