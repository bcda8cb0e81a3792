package com.ss.android.lark.feed.app.model.cache;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;

import java.util.List;
import java.util.Map;

/**
 * @Description: Feed数据缓存管理
 */
public interface ICache<T extends ICache.ModificationListener> {

    /**
     * 缓存的变更操作
     */
    class Operation {

        /**
         * Each operation carries a fixed number that forNumber maps back to the constant.
         */
        public enum Type {
            UNKNOWN(0),
            UPDATE(1),
            ADD(2),
            REMOVE(3),
            MOVE(4);

            private int value;

            Type(int value) {
                this.value = value;
            }

            /**
             * Overloads the enum's built-in valueOf(String) with a number lookup; same result as
             * forNumber.
             */
            public static Type valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Never throws: 0 and any number without a constant, such as -1 or 9, give UNKNOWN.
             */
            public static Type forNumber(int value) {
                switch (value) {
                    case 1:
                        return UPDATE;
                    case 2:
                        return ADD;
                    case 3:
                        return REMOVE;
                    case 4:
                        return MOVE;
                    case 0:
                    default:
                        return UNKNOWN;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        //操作
        public Type type;

        //操作目标
        public int index;

        //操作计数
        public int count;
    }

    class Node {

    }

    /**
     * 监听器
     */
    interface ModificationListener {

        /**
         * 本地刷新卡片的回调
         * @param record
         */
        void onRecordUpdated(UpdateRecord record);

        /**
         * 徽章数量变化的回调
         * @param feedType 各类型的徽章数量
         */
        void onBadgeUpdated(Map<Integer,Integer> feedType);

    }

    /**
     * 更新徽章数量
     * @param feedType 类型
     * @param count 数量
     */
    void updateBadge(FeedCard.FeedType feedType, int count);

    /**
     * 修改缓存容量
     * @param capacity 缓存大小
     */
    void setCapacity(int capacity);

    /**
     * 是否已经同步完成
     * @param result true or false
     */
    void setSynced(boolean result);

    /**
     * 是否通过筛选器
     * @param card
     * @return true or false
     */
    boolean passesFilter(UIFeedCard card);

    /**
     * 删除指定的Feed
     * @param entityIds
     */
    void removeFeeds(List<String> entityIds);

    /**
     * 更新Feed
     * @param cards
     */
    void updateCards(List<UIFeedCard> cards);

    /**
     * 新增Feed
     * @param cards
     */
    void addCards(List<UIFeedCard> cards);

}
