package com.bytedance.ee.bear.doc.comment.ring.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.doc.comment.ring.raw.RawComment;
import com.bytedance.ee.bear.doc.comment.ring.raw.RawFeed;
import com.bytedance.ee.bear.doc.comment.ring.raw.RawMessage;
import com.bytedance.ee.log.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The comment cards to show: sent by the page (JS call "biz.comment.showCards") or made from the
 * document's feed. cur_comment_id names the card to open, show_input whether to open the input.
 */
public class ShowCardsJsData implements Serializable {

    private List<Card> cards;
    private String cur_comment_id;
    private String from_source;
    private boolean show_input;
    private String token;
    private int position;

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public boolean hasCards() {
        return cards != null && !cards.isEmpty();
    }

    public String getCur_comment_id() {
        return cur_comment_id;
    }

    public void setCur_comment_id(String cur_comment_id) {
        this.cur_comment_id = cur_comment_id;
    }

    public String getFrom_source() {
        return from_source;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    public boolean isShow_input() {
        return show_input;
    }

    public void setShow_input(boolean show_input) {
        this.show_input = show_input;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A copy sharing the cards, whose own fields can be changed without touching this one.
     */
    public ShowCardsJsData shallowClone() {
        ShowCardsJsData copy = new ShowCardsJsData();
        copy.cards = cards;
        copy.cur_comment_id = cur_comment_id;
        copy.from_source = from_source;
        copy.show_input = show_input;
        copy.token = token;
        copy.position = position;
        return copy;
    }

    /**
     * Makes the cards of a document's feed (the server's message list and comments): one card per
     * mention message, then one per comment, whole-document comments marked global; read from the
     * answer's data when it has one. Bad or empty json gives no cards.
     */
    public static ShowCardsJsData parseJson(String json) {
        ShowCardsJsData data = new ShowCardsJsData();
        data.cards = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return data;
        }
        RawFeed feed;
        try {
            // The docs server's answer (as its puller hands it over) carries the feed under data.
            com.alibaba.fastjson.JSONObject answer = JSON.parseObject(json);
            if (answer != null && answer.get("data") instanceof com.alibaba.fastjson.JSONObject) {
                answer = answer.getJSONObject("data");
            }
            feed = answer == null ? null : answer.toJavaObject(RawFeed.class);
        } catch (Exception e) {
            Log.logError("ShowCardsJsData", "parseJson", e);
            return data;
        }
        if (feed == null) {
            return data;
        }
        if (feed.getMessage() != null) {
            for (RawMessage message : feed.getMessage()) {
                if (message.getType() == FeedCard.MsgType.MENTION) {
                    data.cards.add(FeedCard.byRawMessage(message));
                }
            }
        }
        Map<String, RawComment> comments = feed.getComment();
        if (comments != null) {
            for (Map.Entry<String, RawComment> entry : comments.entrySet()) {
                RawComment comment = entry.getValue();
                if (comment == null || comment.getComment_list() == null) {
                    continue;
                }
                FeedCard card = FeedCard.byRawComment(comment, comment.getIs_whole() == RawComment.TYPE_WHOLE_GLOBAL);
                card.setCommentId(entry.getKey());
                data.cards.add(card);
            }
        }
        return data;
    }

    @Override
    public String toString() {
        return "ShowCardsJsData{" + "cards=" + (cards == null ? null : cards.size()) + ", cur_comment_id='"
                + cur_comment_id + '\'' + ", token='" + token + '\'' + '}';
    }
}
