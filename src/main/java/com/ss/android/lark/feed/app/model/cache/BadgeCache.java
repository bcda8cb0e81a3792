/*
 * Keeps badge counts keyed by feed type number, seeded at zero for INBOX and DONE, and notifies
 * every registered listener whenever updateBadge changes a stored count; listeners are the keys of
 * a concurrent map and receive the live counts map.
 */
package com.ss.android.lark.feed.app.model.cache;

import com.ss.android.lark.feed.FeedCard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 徽章缓存类
 */
class BadgeCache {
    private Integer defaultCount = new Integer(0);

    private Map<ICache.ModificationListener,Integer> listeners;
    private Map<Integer,Integer> badgeCounts = new ConcurrentHashMap<>();

    public BadgeCache() {
        badgeCounts.put(FeedCard.FeedType.INBOX.getNumber(), 0);
        badgeCounts.put(FeedCard.FeedType.DONE.getNumber(), 0);
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * 更新本地收件箱和完成的数量
     * @param type
     * @param count
     */
    public void updateBadge(FeedCard.FeedType type, int count) {
        boolean isValid = false;

        // Comparing and storing under the lock means each change is detected once, while
        // notification runs outside it; INBOX at 3 updated to 3 notifies nobody, updated to 4
        // stores 4 and notifies each listener.
        synchronized (this) {
            //只有数量变化才通知
            int currentCount = badgeCounts.get(type.getNumber()).intValue();
            if (currentCount != count) {
                badgeCounts.put(type.getNumber(), count);
                isValid = true;
            }
        }

        //有效更新
        if (isValid) {
            for (ICache.ModificationListener listener: listeners.keySet()) {
                listener.onBadgeUpdated(badgeCounts);
            }
        }
    }

    public void addListener(ICache.ModificationListener listener) {
        listeners.put(listener, defaultCount);
    }

    public void removeListener(ICache.ModificationListener listener) {
        // Passing null removes every listener at once.
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }

    public Map<Integer, Integer> getBadges() {
        return badgeCounts;
    }
}
