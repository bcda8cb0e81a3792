/*
 * Puts a BadgeCache and a FeedDataCache behind one cache interface and adds the paging state for
 * loading the inbox and the completion state of the done list. Most calls are forwarded unchanged,
 * and listeners are registered with both caches. Inbox paging runs as a loop: shouldLoadPage
 * compares the visible count with getOffset, a page is fetched, and onPageLoaded lowers
 * oldestFeedTime and counts short pages until the inbox is marked fully loaded. resetType for
 * INBOX returns that state to its start.
 */
package com.ss.android.lark.feed.app.model.cache;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.feed.app.model.feedloader.LoadParams;
import com.ss.android.lark.feed.app.model.feedloader.NoticeLoadStrategy;
import com.ss.android.lark.feed.app.model.feedloader.PageLoadStrategy;
import com.ss.android.lark.wschannel.service.NetworkLevelListener;
import com.ss.android.util.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * @Description: Feed缓存类
 */
public class CacheManager implements ICache<ICache.ModificationListener>, NoticeLoadStrategy, PageLoadStrategy {

    // 徽章缓存
    BadgeCache badgeCache;

    // Feed数据缓存
    FeedDataCache feedDataCache;

    // 收件箱是否已经全部加载
    private volatile boolean inboxLoadFinished;

    // 完成列表是否已经全部加载
    private volatile boolean doneLoadFinished;

    // 数据不足的页数
    private int emptyPageCount = 0;

    // 最老Feed的时间, 收件箱会根据这个值筛选
    private volatile long oldestFeedTime = Integer.MAX_VALUE;

    // 完成列表是否收到过未加载完的状态
    private volatile boolean doneNotified;

    public CacheManager() {
        badgeCache = new BadgeCache();
        feedDataCache = new FeedDataCache();
    }

    /**
     * 设置类型筛选器
     * @param feedType
     */
    public void setFilterType(FeedCard.FilterType feedType) {
        feedDataCache.setFilterType(feedType);
    }

    /**
     * 更新Entity的最新FeedType
     * @param entityId
     * @param feedType
     */
    public void updateFeedType(String entityId, FeedCard.FeedType feedType) {
        feedDataCache.updateFeedType(entityId, feedType);
    }

    /**
     * The same listener gets record updates from the data cache and badge updates from the badge
     * cache, so removeListener is needed to stop both.
     */
    public void addListener(ModificationListener listener) {
        feedDataCache.addListener(listener);
        badgeCache.addListener(listener);
    }

    /**
     * A null listener makes the badge cache drop all of its listeners.
     */
    public void removeListener(ModificationListener listener) {
        feedDataCache.removeListener(listener);
        badgeCache.removeListener(listener);
    }

    /**
     * 返回某一类型的列表是否为空
     * @param type
     * @return
     */
    public boolean isTypeEmpty(FeedCard.FeedType type) {
        return feedDataCache.isTypeEmpty(type);
    }

    /**
     * 判断指定列表是否被全量load过内存
     * @param type
     * @return
     */
    public boolean isFullyLoaded(FeedCard.FeedType type) {
        // Any type other than INBOX, null included, reads the done flag.
        if (type == FeedCard.FeedType.INBOX) {
            return inboxLoadFinished;
        } else {
            return doneLoadFinished;
        }
    }

    /**
     * 判断一个Feed是否满足筛选条件，只针对收件箱
     * @param card
     * @return
     */
    @Override
    public boolean passesFilter(UIFeedCard card) {
        //全部特殊处理
        if (oldestFeedTime == Integer.MAX_VALUE) {
            // Integer.MAX_VALUE marks that no inbox page has been loaded since start or the last
            // resetType(INBOX); in that state every card passes.
            return true;
        }

        // Non-inbox cards always pass; an inbox card passes when it is no older than
        // oldestFeedTime, so with 1000 a card at 999 is dropped and one at 1000 kept.
        return (card.getFeedType() != FeedCard.FeedType.INBOX || card.getTime() >= oldestFeedTime);
    }

    /**
     * 是否要更新完成列表的状态
     * @param type
     * @param result
     */
    public void updateDoneState(FeedCard.FeedType type, boolean result) {
        // The done list counts as fully loaded only once a true follows an earlier false: true,
        // false, true finishes it at the third call, while a true before any false is ignored.
        // Nothing here sets it back to false.
        if (type == FeedCard.FeedType.DONE) {
            //只有先收到过false，之后的true才会生效
            if (!result) {
                doneNotified = true;
            }
            if (doneNotified && result) {
                doneLoadFinished = result;
            }
        }
    }

    /**
     * 删除指定的Entity
     * @param entityIds
     */
    @Override
    public void removeFeeds(List<String> entityIds) {
        feedDataCache.removeFeeds(entityIds);
    }

    /**
     * 更新Feed数据
     * @param feeds
     */
    @Override
    public void updateCards(List<UIFeedCard> feeds) {
        feedDataCache.updateCards(feeds);
    }

    /**
     * 新增Feed数据
     * @param feeds
     */
    @Override
    public void addCards(List<UIFeedCard> feeds) {
        feedDataCache.addCards(feeds);
    }

    /**
     * 获取更新的结果回执
     * @param type
     * @return
     */
    public UpdateRecord getUpdateRecord(FeedCard.FeedType type) {
        return feedDataCache.getUpdateRecord(type);
    }

    /**
     * 设置缓存容量
     * @param capacity
     */
    @Override
    public void setCapacity(int capacity) {
        feedDataCache.setCapacity(capacity);
    }

    /**
     * 刷新网络类型
     * @param networkLevel
     */
    public void setNetworkLevel(NetworkLevelListener.NetworkLevel networkLevel) {
        feedDataCache.setNetworkLevel(networkLevel);
    }

    /**
     * 是否已经同步
     * @param result
     */
    @Override
    public void setSynced(boolean result) {
        feedDataCache.setSynced(result);
    }

    /**
     * 返回徽章数量
     * @return
     */
    public Map<Integer, Integer> getBadges() {
        return badgeCache.getBadges();
    }

    /**
     * 更新徽章数量
     * @param type 类型
     * @param count 数量
     */
    @Override
    public void updateBadge(FeedCard.FeedType type, int count) {
        badgeCache.updateBadge(type, count);
    }

    /**
     * 清空Cache
     * @param feedType
     */
    public void resetType(FeedCard.FeedType feedType) {
        // Only the inbox has paging state here; resetting DONE leaves its flags as they are and
        // only forwards to the data cache.
        if (feedType == FeedCard.FeedType.INBOX) {
            oldestFeedTime = Integer.MAX_VALUE;
            inboxLoadFinished = false;
            emptyPageCount = 0;
        }

        feedDataCache.resetType(feedType);
    }

    /**
     * 返回有效数据总量
     * @param feedType
     * @return
     */
    public int getCount(FeedCard.FeedType feedType) {
        return feedDataCache.getCount(feedType);
    }

    /**
     * 判断是否需要加载
     * 如果存在，无需更新
     * @param loadParams
     * @return
     */
    @Override
    public boolean shouldLoad(LoadParams loadParams) {
        FeedPreview feedPreview = loadParams.getPreview();
        // A load is needed only when the preview is not already held by the data cache.
        return !feedDataCache.contains(feedPreview);
    }

    /**
     * 通知存在的数据
     * @param existLoadNum
     * @param feedPreviewList
     */
    @Override
    public void onFeedsLoaded(int existLoadNum, List<FeedPreviewInfo> feedPreviewList) {
        //目前仅针对收件箱
        onPageLoaded(existLoadNum, feedPreviewList);
    }

    /**
     * 判断Page是否需要加载
     * @param visibleItemCount
     * @return
     */
    @Override
    public boolean shouldLoadPage(int visibleItemCount) {
        //如果完全加载就不需要了
        if (isFullyLoaded(FeedCard.FeedType.INBOX)) {
            return false;
        }

        //接近已加载的收件箱数量时继续加载
        return visibleItemCount + 200 >= getOffset();
    }

    /**
     * 已经加载的收件箱数量（不早于最老Feed的时间）
     * @return
     */
    @Override
    public int getOffset() {
        // Counts cached inbox cards dated at or after oldestFeedTime; shouldLoadPage asks for a
        // page once visible count plus 200 reaches it, so 50 visible against 240 loads and against
        // 300 does not.
        return feedDataCache.getCountSince(FeedCard.FeedType.INBOX, oldestFeedTime);
    }

    /**
     * 通知结果
     * @param existLoadNum
     * @param feedPreviewList
     */
    @Override
    public void onPageLoaded(int existLoadNum, List<FeedPreviewInfo> feedPreviewList) {
        //得到的数据比预期的少，累计5次后认为收件箱已全部加载
        if (existLoadNum > feedPreviewList.size()) {
            // A page shorter than requested adds one; full pages never lower the counter, only
            // resetType(INBOX) does, so five short pages in total, not necessarily in a row, end
            // inbox paging.
            emptyPageCount++;

            if (emptyPageCount >= 5) {
                //仅针对收件箱
                inboxLoadFinished = true;
            }
        }

        feedDataCache.onPageLoaded();

        //实时更新最旧的数据
        if (!CollectionUtils.isEmpty(feedPreviewList)) {
            // The last element's time becomes oldestFeedTime only when older than the current
            // value; an empty list leaves it unchanged.
            FeedPreviewInfo preview = feedPreviewList.get(feedPreviewList.size() - 1);
            if (preview.getTime() < oldestFeedTime) {
                oldestFeedTime = preview.getTime();
            }
        }
    }

}
