/*
 * Measures how long search results take to render by pairing a start time with a later end time
 * and sending both to SearchHitPoint. recordRenderTime stores the start under a key built from the
 * query and the source's location string. reportRenderTime must come after it, and it reads that
 * entry, reports it and removes it. A single lazily created instance holds the pending map, which
 * has no locking of its own.
 */
package com.ss.android.lark.search.hitpoint;

import android.text.TextUtils;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.search.SearchHitPoint;

import java.util.HashMap;

public class SearchHitPointManager {

    /**
     * The volatile modifier lets the double-checked lock in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile SearchHitPointManager instance;

    public enum FromType {
        SEARCH_ALL(1, "search_all"), // 全部搜索
        SEARCH_CONTACT(2, "search_contact"), // 搜索联系人
        SEARCH_GROUP(3, "search_group"), // 群命名搜索
        SEARCH_ONCALL(4, "search_oncall"), // 群Oncall搜索
        SEARCH_DOCS(5, "search_docs"), // 搜索文档
        SEARCH_MESSAGE(7, "search_message"), // 消息命名搜索
        SEARCH_IN_CONTACT(8, "contact"), // 通讯录
        SEARCH_CHOOSE(9, "choose"); // 选择

        private int value;
        private String location;

        private FromType(int value, String location) {
            this.value = value;
            this.location = location;
        }

        public int getNumber() {
            return value;
        }

        public String getLocation() {
            return location;
        }

        /**
         * This int overload is separate from the enum's built-in valueOf(String) and only
         * delegates to forNumber.
         */
        public static FromType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Unlisted numbers, including 6, 0 and negatives, fall back to SEARCH_ALL instead of
         * returning null.
         */
        public static FromType forNumber(int value) {
            switch (value) {
                case 1: return SEARCH_ALL;
                case 2: return SEARCH_CONTACT;
                case 3: return SEARCH_GROUP;
                case 4: return SEARCH_ONCALL;
                case 5: return SEARCH_DOCS;
                case 7: return SEARCH_MESSAGE;
                case 8: return SEARCH_IN_CONTACT;
                case 9: return SEARCH_CHOOSE;
                default: return SEARCH_ALL;
            }
        }

    }

    public static SearchHitPointManager getInstance (){
        if(instance == null){
            synchronized (SearchHitPointManager.class){
                if(instance == null){
                    instance = new SearchHitPointManager();
                }
            }
        }
        return instance;
    }

    private SearchHitPointManager(){}

    private HashMap<String, Integer> pendingTimes = new HashMap<>();

    public void recordRenderTime(String queryKey,
                                 FromType fromType,
                                 int renderingTime){
        String pendingKey = buildKey(queryKey, fromType);
        // A second record for the same query and source overwrites the earlier start time.
        pendingTimes.put(pendingKey, renderingTime);
    }

    public void reportRenderTime(String queryKey, FromType fromType, int endRenderingTime){
        final String pendingKey = buildKey(queryKey, fromType);
        if(!pendingTimes.containsKey(pendingKey)) return;

        // End times above 5000 are logged and dropped. The pending entry stays in place, so a
        // later report for the same key can still use it.
        if(endRenderingTime > 5000){
            Log.e("SearchHitPointManager","渲染时间异常:" + endRenderingTime);
            return;
        }
        final Integer beginRenderingTime = pendingTimes.get(pendingKey);
        // The last argument is the query length: null or empty gives 0, and "abc" gives 3.
        SearchHitPoint.Companion.reportRenderResult(endRenderingTime, beginRenderingTime, fromType.getLocation(),
                TextUtils.isEmpty(queryKey) ? 0 : queryKey.length());
        pendingTimes.remove(pendingKey);
    }

    private String buildKey(String queryKey, FromType fromType){
        // For example, query "abc" with SEARCH_CONTACT yields "_abc_search_contact", and a null
        // query formats as "_null_" followed by the location.
        return String.format("_%s_%s", queryKey, fromType.getLocation());
    }

}
