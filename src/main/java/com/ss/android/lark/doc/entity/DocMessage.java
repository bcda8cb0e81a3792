/*
 * A serializable holder for one action on a document, plus the Type enum that maps the SDK's
 * message numbers. The time setters turn null into 0. fromName is a plain field with no link to
 * fromId, so it stays null until something calls setFromName.
 */
package com.ss.android.lark.doc.entity;

import java.io.Serializable;

/**
 * One message of a doc feed (the SDK's DocMessage): who did what on the document. The sender's name
 * is filled in from the chatters after parsing.
 */
public class DocMessage implements Serializable {

    /**
     * Numbers follow the SDK's DocMessage.Type.
     */
    public enum Type {
        /**
         * The number of each constant is what getNumber returns and what forNumber matches
         * against.
         */
        UNKNOWN(0),
        COMMENT(1),
        REPLY(2),
        SOLVE(3),
        SHARE(4),
        MENTION(5),
        REOPEN(6);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * A linear scan over the constants. A number that matches no constant returns UNKNOWN
         * rather than null, so forNumber(9) and forNumber(0) both return UNKNOWN.
         */
        public static Type forNumber(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private String id;
    /**
     * Stays null until set; forNumber's UNKNOWN default applies only when a caller goes through
     * forNumber.
     */
    private Type type;
    private long createTime;
    private long updateTime;
    private String content;
    private String docFeedId;
    private String fromId;
    private String fromName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        // setCreateTime(null) stores 0.
        this.createTime = createTime == null ? 0 : createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime == null ? 0 : updateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocFeedId() {
        return docFeedId;
    }

    public void setDocFeedId(String docFeedId) {
        this.docFeedId = docFeedId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
}
