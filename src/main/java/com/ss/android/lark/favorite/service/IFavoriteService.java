/*
 * Contract for listing, creating, merging, deleting and forwarding favorites; every operation
 * except duplicateInfo is asynchronous and reports its result through an IGetDataCallback.
 */
package com.ss.android.lark.favorite.service;

import com.ss.android.callback.IGetDataCallback;

import java.util.List;

public interface IFavoriteService {

    /**
     * The implementation returns two entries: a new info copying id, create time, source chat,
     * source chatter and type, followed by the original.
     */
    List<FavoriteMessageInfo> duplicateInfo(FavoriteMessageInfo message);

    void getFavorites(long minTime, int count, IGetDataCallback<FavoriteItem> callback);

    void transmitMessages(String toChatId, List<String> messageIds, TransmitType trasmitType,
            IGetDataCallback<List<FavoriteMessageInfo>> callback);

    /**
     * 收藏消息
     */
    void createFavorites(List<String> messageIds, IGetDataCallback<List<FavoriteMessageInfo>> callback);

    /**
     * 收藏合并收藏
     */
    void mergeFavorites(List<String> favoriteIds, String title, IGetDataCallback<Boolean> callback);

    /**
     * 取消收藏
     */
    void deleteFavorites(List<String> favoriteIds, IGetDataCallback<List<FavoriteMessageInfo>> callback);

    /**
     * One page from getFavorites: the parsed items, the response's has-more flag and the min time
     * reported by the response.
     */
    class FavoriteItem {
        List<FavoriteMessageInfo> items;
        boolean hasMore;
        long minTime;

        public FavoriteItem(List<FavoriteMessageInfo> items, boolean hasMore, long minTime) {
            this.items = items;
            this.hasMore = hasMore;
            this.minTime = minTime;
        }

        public List<FavoriteMessageInfo> getItems() {
            return items;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public long getMinTime() {
            return minTime;
        }
    }

}
