/*
 * Holds the feed's cards in two id-keyed lists, one for the inbox and one for the done list, and
 * sends a fresh snapshot to every registered listener after each change. The writers (addCards,
 * removeFeeds, updateFeedType, resetType) change the maps under the object's lock and collect the
 * list types they touched. Only after the lock is released do they call notifyChanged, once per
 * type. notifyChanged builds the snapshot through getUpdateRecord, which filters, sorts newest
 * first and cuts to the capacity, so listeners never see the raw maps.
 */
package com.ss.android.lark.feed.app.model.cache;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.DataFilter;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.wschannel.service.NetworkLevelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cards of the inbox and of the done list, by id, kept in rank order (newest first). Every
 * change is told to the listeners as an UpdateRecord of the changed type holding the cards that
 * pass the current filter.
 */
class FeedDataCache {
    /**
     * Sorts newest first by comparing b to a: times 5 and 9 put the card at 9 first. Long.compare
     * avoids the overflow that subtracting two longs could give.
     */
    private static final Comparator<UIFeedCard> BY_TIME = new Comparator<UIFeedCard>() {
        @Override
        public int compare(UIFeedCard a, UIFeedCard b) {
            return Long.compare(b.getTime(), a.getTime());
        }
    };

    /**
     * Only the two LinkedHashMaps made in the constructor are ever kept here. Their insertion
     * order plays no part in what listeners see, since getUpdateRecord sorts by time. Guarded by
     * this object's lock.
     */
    private final Map<FeedCard.FeedType, Map<String, UIFeedCard>> cards = new HashMap<>();
    /**
     * Used as a concurrent set (the value is always 0), so listeners can be added or removed while
     * notifyChanged iterates over them without a ConcurrentModificationException.
     */
    private final Map<ICache.ModificationListener, Integer> listeners = new ConcurrentHashMap<>();
    private final DataFilter dataFilter = new DataFilter();
    /**
     * Starts unbounded; getUpdateRecord cuts each snapshot to this many cards.
     */
    private volatile int capacity = Integer.MAX_VALUE;
    private volatile boolean synced;
    private volatile NetworkLevelListener.NetworkLevel networkLevel = NetworkLevelListener.NetworkLevel.EXCELLENT;

    FeedDataCache() {
        cards.put(FeedCard.FeedType.INBOX, new LinkedHashMap<String, UIFeedCard>());
        cards.put(FeedCard.FeedType.DONE, new LinkedHashMap<String, UIFeedCard>());
    }

    public void setFilterType(FeedCard.FilterType filterType) {
        dataFilter.setFilterType(filterType);
        // Only the inbox snapshot is sent again here; the done list shows the new filter on its
        // next change.
        notifyChanged(FeedCard.FeedType.INBOX);
    }

    /**
     * Moves a kept card to the list of the given type.
     */
    public void updateFeedType(String entityId, FeedCard.FeedType feedType) {
        UIFeedCard moved = null;
        FeedCard.FeedType from = null;
        synchronized (this) {
            // A card already found in the target list is left alone, so moved stays null and
            // nothing is sent.
            for (Map.Entry<FeedCard.FeedType, Map<String, UIFeedCard>> entry : cards.entrySet()) {
                if (entry.getKey() != feedType && entry.getValue().containsKey(entityId)) {
                    moved = entry.getValue().remove(entityId);
                    from = entry.getKey();
                }
            }
            if (moved != null) {
                moved.setFeedType(feedType);
                typeMap(feedType).put(entityId, moved);
            }
        }
        // Both lists are told, the one the card left and the one it joined, after the lock is
        // released.
        if (moved != null) {
            notifyChanged(from);
            notifyChanged(feedType);
        }
    }

    public void addListener(ICache.ModificationListener listener) {
        listeners.put(listener, 0);
    }

    public void removeListener(ICache.ModificationListener listener) {
        // ConcurrentHashMap rejects a null key, so a null listener is ignored here.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public synchronized boolean isTypeEmpty(FeedCard.FeedType type) {
        return typeMap(type).isEmpty();
    }

    public void removeFeeds(List<String> entityIds) {
        if (entityIds == null) {
            return;
        }
        List<FeedCard.FeedType> changed = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<FeedCard.FeedType, Map<String, UIFeedCard>> entry : cards.entrySet()) {
                for (String id : entityIds) {
                    // Each type is told once, however many ids it lost; ids found in neither list
                    // send nothing.
                    if (entry.getValue().remove(id) != null && !changed.contains(entry.getKey())) {
                        changed.add(entry.getKey());
                    }
                }
            }
        }
        for (FeedCard.FeedType type : changed) {
            notifyChanged(type);
        }
    }

    /**
     * A card is kept in the list of its own feed type and leaves the other list.
     */
    public void updateCards(List<UIFeedCard> feeds) {
        addCards(feeds);
    }

    public void addCards(List<UIFeedCard> feeds) {
        if (feeds == null || feeds.isEmpty()) {
            return;
        }
        List<FeedCard.FeedType> changed = new ArrayList<>();
        synchronized (this) {
            for (UIFeedCard card : feeds) {
                for (Map.Entry<FeedCard.FeedType, Map<String, UIFeedCard>> entry : cards.entrySet()) {
                    // Removing the card from every other list first keeps an id in at most one
                    // list. For example, an inbox card arriving with type DONE leaves the inbox,
                    // and both lists are told.
                    if (entry.getKey() != card.getFeedType() && entry.getValue().remove(card.getId()) != null
                            && !changed.contains(entry.getKey())) {
                        changed.add(entry.getKey());
                    }
                }
                Map<String, UIFeedCard> map = typeMap(card.getFeedType());
                // A card whose type has no list here, or is null, is dropped from both lists and
                // not kept.
                if (map == null) {
                    continue;
                }
                // put replaces any kept card with the same id.
                map.put(card.getId(), card);
                if (!changed.contains(card.getFeedType())) {
                    changed.add(card.getFeedType());
                }
            }
        }
        for (FeedCard.FeedType type : changed) {
            notifyChanged(type);
        }
    }

    /**
     * The cards of the type that pass the filter, newest first, at most the capacity.
     */
    public UpdateRecord getUpdateRecord(FeedCard.FeedType type) {
        List<UIFeedCard> list = new ArrayList<>();
        synchronized (this) {
            Map<String, UIFeedCard> map = typeMap(type);
            if (map != null) {
                for (UIFeedCard card : map.values()) {
                    // The cards kept are those for which matchesFilter returns false.
                    if (!dataFilter.matchesFilter(card)) {
                        list.add(card);
                    }
                }
            }
        }
        // Sorting and cutting happen on the local copy, outside the lock.
        Collections.sort(list, BY_TIME);
        if (list.size() > capacity) {
            // With 30 cards and a capacity of 20, the 20 newest stay. The slice is copied so the
            // record holds no view into the sorted list.
            list = new ArrayList<>(list.subList(0, capacity));
        }
        UpdateRecord record = new UpdateRecord();
        record.setFeedType(type);
        record.setCards(list);
        record.setTimestamp(System.currentTimeMillis());
        return record;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setNetworkLevel(NetworkLevelListener.NetworkLevel networkLevel) {
        this.networkLevel = networkLevel;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void resetType(FeedCard.FeedType type) {
        synchronized (this) {
            Map<String, UIFeedCard> map = typeMap(type);
            if (map != null) {
                map.clear();
            }
        }
        notifyChanged(type);
    }

    public synchronized int getCount(FeedCard.FeedType type) {
        Map<String, UIFeedCard> map = typeMap(type);
        return map == null ? 0 : map.size();
    }

    /**
     * The cards of the type ranked at or after the time.
     */
    public synchronized int getCountSince(FeedCard.FeedType type, long time) {
        // Counts over the whole list, ignoring the filter and the capacity.
        int count = 0;
        Map<String, UIFeedCard> map = typeMap(type);
        if (map != null) {
            for (UIFeedCard card : map.values()) {
                if (card.getTime() >= time) {
                    count++;
                }
            }
        }
        return count;
    }

    public synchronized boolean contains(FeedPreview preview) {
        if (preview == null) {
            return false;
        }
        for (Map<String, UIFeedCard> map : cards.values()) {
            // Matches by id only, in either list.
            if (map.containsKey(preview.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A page of the inbox came in: the list is told again so that it can show the new rows.
     */
    public void onPageLoaded() {
        notifyChanged(FeedCard.FeedType.INBOX);
    }

    private Map<String, UIFeedCard> typeMap(FeedCard.FeedType type) {
        return cards.get(type);
    }

    private void notifyChanged(FeedCard.FeedType type) {
        // A type with no list here sends nothing.
        if (type == null || !cards.containsKey(type)) {
            return;
        }
        UpdateRecord record = getUpdateRecord(type);
        // Every listener receives the same record object.
        for (ICache.ModificationListener listener : listeners.keySet()) {
            listener.onRecordUpdated(record);
        }
    }
}
