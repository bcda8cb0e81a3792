/*
 * Mutable record of one feed card, plus three enums that turn the SDK's integers into constants
 * and back. Each forNumber maps any number it does not know to a fallback, UNKNOWN or FILTER_ALL
 * for filters, rather than throwing, and getNumber returns the integer the constant was built
 * with. A new card's type starts as UNKNOWN and its feed type as INBOX.
 */
package com.ss.android.lark.feed;

import java.io.Serializable;

/**
 * A card of the feed: one chat, doc or box in the inbox or the done list.
 */
public class FeedCard implements Serializable {

    /**
     * The list a card is in. Numbers follow the SDK's feed types.
     */
    public enum FeedType {
        UNKNOWN(0),
        INBOX(1),
        DONE(2);

        private final int value;

        FeedType(int value) {
            this.value = value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with an int version that does the same as
         * forNumber: valueOf(2) gives DONE and valueOf(7) gives UNKNOWN.
         */
        public static FeedType valueOf(int value) {
            return forNumber(value);
        }

        public static FeedType forNumber(int value) {
            switch (value) {
                case 1:
                    return INBOX;
                case 2:
                    return DONE;
                // 0 also lands here, so UNKNOWN is both the constant for 0 and the fallback.
                default:
                    return UNKNOWN;
            }
        }

        public int getNumber() {
            return value;
        }
    }

    /**
     * What a card stands for. Numbers follow the SDK's card types.
     */
    public enum Type {
        UNKNOWN(0),
        CHAT(1),
        EMAIL(2),
        DOC(3),
        THREAD(4),
        BOX(5);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Example: forNumber(3) gives DOC, while forNumber(-1) or forNumber(6) gives UNKNOWN.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 1:
                    return CHAT;
                case 2:
                    return EMAIL;
                case 3:
                    return DOC;
                case 4:
                    return THREAD;
                case 5:
                    return BOX;
                default:
                    return UNKNOWN;
            }
        }

        public int getNumber() {
            return value;
        }
    }

    /**
     * The filters of the feed's side menu.
     */
    public enum FilterType {
        FILTER_ALL(0),
        FILTER_MESSAGE(1),
        FILTER_DOC(2),
        FILTER_SECRET(3),
        FILTER_CROSS_TENANT(4);

        private final int value;

        FilterType(int value) {
            this.value = value;
        }

        /**
         * FilterType has only forNumber and no int valueOf; 0 and every unmatched number, such as
         * 9, decode as FILTER_ALL.
         */
        public static FilterType forNumber(int value) {
            switch (value) {
                case 1:
                    return FILTER_MESSAGE;
                case 2:
                    return FILTER_DOC;
                case 3:
                    return FILTER_SECRET;
                case 4:
                    return FILTER_CROSS_TENANT;
                default:
                    return FILTER_ALL;
            }
        }

        public int getNumber() {
            return value;
        }
    }

    private String id;
    private Type type = Type.UNKNOWN;
    /**
     * Defaults to INBOX rather than UNKNOWN, so a card whose list is never set reads as an inbox
     * card through getFeedType.
     */
    private FeedType feedType = FeedType.INBOX;
    private long updateTime;
    private String boxId;
    private boolean finish;
    private String quote;

    public FeedCard() {
    }

    /**
     * Sets only id and type; the feed type stays INBOX and the other fields stay null, 0 or false.
     */
    public FeedCard(String id, Type type) {
        this.id = id;
        this.type = type;
    }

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

    public FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }
}
