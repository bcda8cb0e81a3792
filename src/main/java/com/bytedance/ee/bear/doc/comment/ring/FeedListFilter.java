package com.bytedance.ee.bear.doc.comment.ring;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.doc.comment.ring.bean.Card;
import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord;
import com.bytedance.ee.bear.doc.comment.ring.bean.FeedCard;
import com.bytedance.ee.bear.doc.comment.ring.bean.FeedCommentRecord;
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the feed's cards into the rows of the feed list. Each comment card gives a title row
 * (its quote; view type 1, or 3 for a comment on the whole document) and its comment rows (0, or
 * 2 for the whole document); a mention gives one row (4). The user's own comments are left out
 * unless everything is shown.
 */
public class FeedListFilter {

    private final Context context;
    private String userId;
    private boolean showAll;

    public FeedListFilter(Context context) {
        this.context = context;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public ArrayList<CommentRecord> filterList(ShowCardsJsData jsData) {
        ArrayList<CommentRecord> rows = new ArrayList<>();
        if (jsData == null || jsData.getCards() == null) {
            return rows;
        }
        for (Card card : jsData.getCards()) {
            List<CommentRecord> records = card.getComment_list();
            if (records == null || records.isEmpty()) {
                continue;
            }
            boolean whole = card instanceof FeedCard && ((FeedCard) card).getIs_whole() == 1;
            List<CommentRecord> comments = new ArrayList<>();
            for (CommentRecord record : records) {
                if (!showAll && userId != null && TextUtils.equals(userId, record.getUser_id())) {
                    continue;
                }
                if (record instanceof FeedCommentRecord
                        && ((FeedCommentRecord) record).getType() == FeedCommentRecord.RecordType.MENTION) {
                    record.setViewType(4);
                    rows.add(record);
                } else {
                    record.setViewType(whole ? 2 : 0);
                    comments.add(record);
                }
            }
            if (!comments.isEmpty()) {
                FeedCommentRecord title = new FeedCommentRecord();
                CommentRecord first = comments.get(0);
                title.setComment_id(first.getComment_id());
                title.setMessage_id(first.getMessage_id());
                title.setContent(card instanceof FeedCard ? ((FeedCard) card).getQuote() : "");
                title.setViewType(whole ? 3 : 1);
                rows.add(title);
                rows.addAll(comments);
            }
        }
        return rows;
    }
}
