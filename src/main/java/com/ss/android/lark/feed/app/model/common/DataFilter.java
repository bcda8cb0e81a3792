/*
 * Decides whether a feed card is hidden under the selected filter. setFilterType stores the filter
 * together with a card type derived from it. matchesFilter reads the filter and returns true for a
 * card that must be filtered out and false for one that stays, handing each filter to its own
 * private rule. Those rules cast chat cards to ChatFeedPreview and doc cards to DocFeedPreview to
 * read their secret and cross-tenant flags.
 */
package com.ss.android.lark.feed.app.model.common;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.DocFeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;

public class DataFilter {
    private volatile FeedCard.FilterType filterType = FeedCard.FilterType.FILTER_ALL;
    /**
     * Derived from filterType in setFilterType: DOC for the doc filter, CHAT for the message,
     * secret and cross-tenant filters, and UNKNOWN otherwise.
     */
    private volatile FeedCard.Type cardType = FeedCard.Type.UNKNOWN;

    /**
     * update the filter condition of data filter
     *
     * @param type filter condition
     */
    public void setFilterType(FeedCard.FilterType type) {
        this.filterType = type;
        switch (this.filterType) {
            case FILTER_ALL:
                this.cardType = FeedCard.Type.UNKNOWN;
                break;
            case FILTER_DOC:
                this.cardType = FeedCard.Type.DOC;
                break;
            case FILTER_MESSAGE:
                this.cardType = FeedCard.Type.CHAT;
                break;
            case FILTER_SECRET:
                this.cardType = FeedCard.Type.CHAT;
                break;
            case FILTER_CROSS_TENANT:
                this.cardType = FeedCard.Type.CHAT;
                break;
            default:
                this.cardType = FeedCard.Type.UNKNOWN;
                break;
        }
    }

    /**
     * return if the feed card is filtered out by the filter condition of data filter
     *
     * @param feed feed card model
     * @return true or false
     */
    public boolean matchesFilter(UIFeedCard feed) {
        // A card of UNKNOWN type is never filtered out, whatever the filter, and under FILTER_ALL
        // every card stays.
        FeedCard.Type type = feed.getCardType();
        if (type == FeedCard.Type.UNKNOWN) {
            return false;
        }
        switch (this.filterType) {
            case FILTER_ALL:
                return false;
            case FILTER_DOC:
                return this.matchesDocFilter(feed, type);
            case FILTER_MESSAGE:
                return this.matchesMessageFilter(feed, type);
            case FILTER_SECRET:
                return this.matchesSecretFilter(feed, type);
            case FILTER_CROSS_TENANT:
                return this.matchesCrossTenantFilter(feed, type);
            default:
                return false;
        }
    }

    /**
     * Hides everything except secret chats. A CHAT card must be a ChatFeedPreview, or the cast
     * throws ClassCastException.
     */
    private boolean matchesSecretFilter(UIFeedCard feed, FeedCard.Type type) {
        if (type == FeedCard.Type.CHAT) {
            ChatFeedPreview chatFeedPreview = (ChatFeedPreview) feed;
            return !chatFeedPreview.isSecret();
        } else {
            return true;
        }
    }

    /**
     * Keeps only cross-tenant chats and docs; cards of any other type are hidden.
     */
    private boolean matchesCrossTenantFilter(UIFeedCard feed, FeedCard.Type type) {
        if (type == FeedCard.Type.CHAT) {
            ChatFeedPreview chatFeedPreview = (ChatFeedPreview) feed;
            return !chatFeedPreview.isCrossTenant();
        } else if (type == FeedCard.Type.DOC) {
            DocFeedPreview docFeedPreview = (DocFeedPreview) feed;
            return !docFeedPreview.isCrossTenant();
        } else {
            return true;
        }
    }

    /**
     * Hides every card that is not a doc.
     */
    private boolean matchesDocFilter(UIFeedCard feed, FeedCard.Type type) {
        return type != FeedCard.Type.DOC;
    }

    /**
     * Hides secret chats but keeps other chats. Among the remaining types only BOX cards are kept,
     * so a DOC card returns true and is hidden.
     */
    private boolean matchesMessageFilter(UIFeedCard feed, FeedCard.Type type) {
        if (type == FeedCard.Type.CHAT) {
            ChatFeedPreview chatFeedPreview = (ChatFeedPreview) feed;
            return chatFeedPreview.isSecret();
        } else {
            return type != FeedCard.Type.BOX;
        }
    }
}
