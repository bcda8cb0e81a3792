/*
 * Holds one entry of the server's feed message list, filled by fastjson through the setters from
 * keys named like the fields. ShowCardsJsData.parseJson turns only entries whose type equals
 * FeedCard.MsgType.MENTION into cards; entries of any other type are dropped there.
 */
package com.bytedance.ee.bear.doc.comment.ring.raw;

import java.io.Serializable;

/**
 * A message of the document feed as the server sends it: a mention of the user or a comment record.
 */
public class RawMessage implements Serializable {

    private String message_id;

    private String reply_id;

    private String mention_id;

    private String comment_id;

    private String user_id;

    private String name;

    private String avatar_url;

    /**
     * A number here, unlike CommentRecord, which keeps create_time as text.
     */
    private long create_time;

    /**
     * Defaults to 0 when the server sends no status.
     */
    private int status;

    /**
     * Compared with FeedCard.MsgType.MENTION to decide whether the message becomes a card.
     */
    private int type;

    /**
     * A missing key leaves it false.
     */
    private boolean related;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getMention_id() {
        return mention_id;
    }

    public void setMention_id(String mention_id) {
        this.mention_id = mention_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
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

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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


}
