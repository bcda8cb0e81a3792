/*
 * Looks up Chatter objects by id through tiers: an in-memory LRU cache, then local storage via
 * ChatterService, and, for getChatters only, the server. Each lookup keeps a result map and a set
 * of ids still missing. Every tier fills the map and removes found ids from the set, and the
 * caller returns as soon as the set is empty. Hits from storage or network are written back into
 * the memory cache, and removeChatter evicts entries so the next lookup reloads them from storage.
 */
package com.ss.android.lark.chat.service.impl;

import android.support.annotation.WorkerThread;
import android.support.v4.util.LruCache;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.service.IChatterCache;
import com.ss.android.lark.chat.service.InnerChatterService;
import com.ss.android.lark.log.Log;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Chatter缓存接口实现类. 带有内存和磁盘二级缓存功能.
 *
 * @see IChatterCache
 */
public class ChatterCache implements IChatterCache {
    private InnerChatterService chatterService;
    private LruCache<String, Chatter> chatterCache;

    public static ChatterCache getInstance() {
        return HOLDER.instance;
    }

    private ChatterCache() {
        chatterService = ChatterService.getInstance();
        resetCache();
    }

    public void resetCache() {
        // Replaces the cache with a fresh one; LruCache counts entries by default, so it holds at
        // most 500 chatters before evicting the least recently used.
        chatterCache = new LruCache<>(500);
    }

    @Override
    public void removeChatter(String chatterId) {
        removeChatters(Collections.singletonList(chatterId));
    }

    public void removeChatters(List<String> chatterIds) {
        for (String chatterId : chatterIds) {
            chatterCache.remove(chatterId);
        }
    }

    @Override
    public Chatter getChatter(String chatterId) {
        // Goes through memory and local storage only, never the network, so it returns null when
        // neither holds the id.
        return getChattersFromLocalStorage(Collections.singletonList(chatterId)).get(chatterId);
    }

    public Map<String, Chatter> getChattersFromLocalStorage(List<String> chatterIds) {
        HashMap<String, Chatter> chatterMap = new HashMap<>(chatterIds.size());
        HashSet<String> chatterIdsNotFound = new HashSet<>(chatterIds);
        // The id "all" is dropped from the missing set before any tier runs, so it is never looked
        // up and never appears in the result map.
        chatterIdsNotFound.remove("all");
        if (CollectionUtils.isEmpty(chatterIds)) {
            return chatterMap;
        }

        // 从内存拿Chatter信息.
        fetchChattersFromMemory(chatterMap, chatterIdsNotFound);
        if (chatterIdsNotFound.isEmpty()) {
            return chatterMap;
        }

        // 从磁盘拿Chatter信息.
        fetchChattersFromStorage(chatterMap, chatterIdsNotFound);
        if (chatterIdsNotFound.isEmpty()) {
            return chatterMap;
        }

        if (!chatterIdsNotFound.isEmpty()) {
            Log.e("两级存储没有完全找到Chatter");
        }

        return chatterMap;
    }

    /**
     * Runs the same two local tiers as getChattersFromLocalStorage, plus a blocking server request
     * for ids still missing; ids the server also lacks are only logged, so the map can hold fewer
     * entries than requested.
     */
    @WorkerThread // 强烈提醒此方法不可运行在主线程!!!
    @SuppressWarnings("all")
    @Override
    public Map<String, Chatter> getChatters(List<String> chatterIds) {
        HashMap<String, Chatter> chatterMap = new HashMap<>(chatterIds.size());
        HashSet<String> chatterIdsNotFound = new HashSet<>(chatterIds);
        chatterIdsNotFound.remove("all");
        if (CollectionUtils.isEmpty(chatterIds)) {
            return chatterMap;
        }

        // 从内存拿Chatter信息.
        fetchChattersFromMemory(chatterMap, chatterIdsNotFound);
        if (chatterIdsNotFound.isEmpty()) {
            return chatterMap;
        }

        // 从磁盘拿Chatter信息.
        fetchChattersFromStorage(chatterMap, chatterIdsNotFound);
        if (chatterIdsNotFound.isEmpty()) {
            return chatterMap;
        }

        // 再从网络拉取Chatter信息. 注意此处可能会造成线程阻塞
        fetchChattersFromNetwork(chatterMap, chatterIdsNotFound);

        if (!chatterIdsNotFound.isEmpty()) {
            Log.e("三级级存储没有完全找到Chatter");
        }

        return chatterMap;
    }

    private void fetchChattersFromNetwork(HashMap<String, Chatter> chatterMap, HashSet<String> chatterIdsNotFound) {
        if (chatterIdsNotFound.isEmpty()) {
            return;
        }
        Log.i("使用了网络拉取Chatter!");
        // Sends only the still-missing ids, copied into a list; a null result leaves every id
        // missing.
        Map<String, Chatter> map = chatterService.getChattersFromServer(new ArrayList<>(chatterIdsNotFound));
        if (map == null) {
            return;
        }

        for (Iterator<String> stringIterator = chatterIdsNotFound.iterator(); stringIterator.hasNext(); ) {
            String chatterId = stringIterator.next();
            Chatter chatter = map.get(chatterId);
            if (chatter != null) {
                chatterMap.put(chatterId, chatter);
                chatterCache.put(chatterId, chatter);
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // set is being walked.
                stringIterator.remove();
            } else {
                Log.w("第三级网络存储都木有找到Chatter, chatterId: " + chatterId);
            }
        }
    }

    private void fetchChattersFromStorage(HashMap<String, Chatter> chatterMap, HashSet<String> chatterIdsNotFound) {
        Map<String, Chatter> map = chatterService.getChattersFromLocal(new ArrayList<>(chatterIdsNotFound));
        if (map == null) {
            return;
        }

        for (Iterator<String> stringIterator = chatterIdsNotFound.iterator(); stringIterator.hasNext(); ) {
            String chatterId = stringIterator.next();
            Chatter chatter = map.get(chatterId);
            if (chatter != null) {
                chatterMap.put(chatterId, chatter);
                // Storage hits are promoted into memory so the next lookup for the same id stops
                // at the first tier.
                chatterCache.put(chatterId, chatter);
                stringIterator.remove();
            }
        }
    }

    private void fetchChattersFromMemory(HashMap<String, Chatter> chatterMap, HashSet<String> chatterIdsNotFound) {
        for (Iterator<String> stringIterator = chatterIdsNotFound.iterator(); stringIterator.hasNext(); ) {
            String chatterId = stringIterator.next();
            // LruCache.get also marks the entry as recently used, which delays its eviction.
            Chatter chatter = chatterCache.get(chatterId);
            if (chatter != null) {
                chatterMap.put(chatterId, chatter);
                stringIterator.remove();
            }
        }
    }

    /**
     * The cache, and the ChatterService lookup in its constructor, are created on the first
     * getInstance call.
     */
    static final class HOLDER {
        private static final ChatterCache instance = new ChatterCache();

        private HOLDER() {
        }
    }

}
