/*
 * Keeps an in-memory map of delayed inbox feed previews, keyed by card id, and pushes a sorted
 * snapshot to one listener after each batch update. updateCards adds or drops each card under the
 * write lock. notifyListener then copies the values under the read lock, sorts the copy outside
 * the lock and wraps the list in an UpdateRecord.
 */
package com.ss.android.lark.feed.app.delayed;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DelayedFeedCache {
    /**
     * Guarded by lock; holds only cards that were FeedPreview instances of INBOX type and flagged
     * delayed when last seen.
     */
    private Map<String, UIFeedCard> cards = new HashMap<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private IDelayedFeedCacheListener listener;

    public void updateCards(List<UIFeedCard> needAdded) {
        if (needAdded == null) {
            return;
        }
        try {
            lock.writeLock().lock();
            // A card seen again replaces the stored one with the same id. A card that is no longer
            // INBOX or no longer delayed is removed. Cards that are not FeedPreview are skipped
            // without touching any entry already stored.
            for (UIFeedCard uiCard : needAdded) {
                if (!(uiCard instanceof FeedPreview)) {
                    // Only feed previews are cached
                    continue;
                }
                if (uiCard.getFeedType() != FeedCard.FeedType.INBOX) {
                    cards.remove(uiCard.getId());
                    continue;
                }
                if (!((FeedPreview) uiCard).isDelayed()) {
                    cards.remove(uiCard.getId());
                    continue;
                }
                cards.put(uiCard.getId(), uiCard);
            }
        } finally {
            lock.writeLock().unlock();
        }
        // Runs after the write lock is released and fires for every non-null batch, even an empty
        // one that changed nothing.
        notifyListener();
    }

    private void notifyListener() {
        List<UIFeedCard> list = getSortedCards();
        UpdateRecord record = new UpdateRecord();
        record.setCards(list);
        if (listener != null) {
            listener.onRecordUpdated(record);
        }
    }

    private List<UIFeedCard> getSortedCards() {
        List<UIFeedCard> uiFeedCards = null;
        try {
            lock.readLock().lock();
            // Copying under the read lock lets the sort run without holding the lock.
            uiFeedCards = new ArrayList<>(cards.values());
        } finally {
            lock.readLock().unlock();
        }
        if (uiFeedCards != null) {
            // Sorts by the cards' natural ordering, so UIFeedCard must be Comparable.
            Collections.sort(uiFeedCards);
        }

        return uiFeedCards;
    }

    public void setListener(IDelayedFeedCacheListener listener) {
        this.listener = listener;
    }

    public void removeListener(IDelayedFeedCacheListener listener) {
        // Clears only when the same instance is passed, so removing an old listener leaves a newer
        // one in place.
        if (listener == this.listener) {
            this.listener = null;
        }
    }

    public interface IDelayedFeedCacheListener {
        void onRecordUpdated(UpdateRecord record);
    }
}
