/*
 * A feed card built from a Card: one comment thread plus a quote, completion data and display
 * state. Its two factories build cards from raw server objects. The message factory wraps one
 * unread, notifying record. The comment factory copies the whole thread and flags whether it is
 * global.
 */
package com.bytedance.ee.bear.doc.comment.ring.bean;

import com.bytedance.ee.bear.doc.comment.ring.raw.RawComment;
import com.bytedance.ee.bear.doc.comment.ring.raw.RawMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class FeedCard extends Card {

    private int finish;
    private String quote;
    private String finish_user_id;
    private String finish_user_name;
    /**
     * Set by byRawComment to 1 for global comments and to 0 otherwise.
     */
    private int is_whole;
    /**
     * Display state only. Neither factory sets it, so a new card starts collapsed.
     */
    private boolean isExpanded = false;

    /**
     * Source-only constants; byRawComment stores COMMENT or GLOBAL from this set in type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType {
        int MENTION = 1;
        int COMMENT = 2;
        int GLOBAL = 3;
    }

    public static final int TYPE_CARD_DEFAULT = 0;
    public static final int TYPE_CARD_GLOBAL = 1;

    private int type;

    public FeedCard() {
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getFinish_user_id() {
        return finish_user_id;
    }

    public void setFinish_user_id(String finish_user_id) {
        this.finish_user_id = finish_user_id;
    }

    public String getFinish_user_name() {
        return finish_user_name;
    }

    public void setFinish_user_name(String finish_user_name) {
        this.finish_user_name = finish_user_name;
    }

    public int getIs_whole() {
        return is_whole;
    }

    public void setIs_whole(int is_whole) {
        this.is_whole = is_whole;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds a single-record card from a message. The record is marked TYPE_UNREAD and notifying.
     */
    public static FeedCard byRawMessage(RawMessage message) {
        FeedCommentRecord feedCommentRecord = FeedCommentRecord.byRawMessage(message);
        feedCommentRecord.setType(FeedCommentRecord.TYPE_UNREAD);
        feedCommentRecord.setNotify(true);
        FeedCard feedCard = new FeedCard();
        // Capacity 1, because exactly one record is added.
        feedCard.setComment_list(new ArrayList<CommentRecord>(1));
        feedCard.getComment_list().add(feedCommentRecord);
        // Type 1, the same value as MsgType.MENTION.
        feedCard.setType(1);
        return feedCard;
    }


    /**
     * Copies a raw comment into a card. The raw comment's record list must be non-null, or the
     * loop throws.
     */
    public static FeedCard byRawComment(RawComment feedComment, boolean isGlobal) {
        FeedCard feedCard = new FeedCard();
        feedCard.setComment_list(new ArrayList<CommentRecord>());
        // The card gets its own list, so adding to it leaves the raw list unchanged, but the
        // record objects are shared.
        for (CommentRecord commentRecord : feedComment.getComment_list()) {
            feedCard.getComment_list().add(commentRecord);
        }
        // Example: isGlobal true gives type 3 and is_whole 1, and false gives type 2 and is_whole
        // 0.
        feedCard.setType(isGlobal ? MsgType.GLOBAL : MsgType.COMMENT);
        feedCard.setIs_whole(isGlobal ? 1 : 0);
        feedCard.setQuote(feedComment.getQuote());
        feedCard.setFinish(feedComment.getFinish());
        feedCard.setFinish_user_id(feedComment.getFinish_user_id());
        feedCard.setFinish_user_name(feedComment.getFinish_user_name());
        return feedCard;
    }

}
