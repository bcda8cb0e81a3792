/*
 * Holds an LRU cache of chatters by string key and a TwoKeyLruCache of chat chatters, created once
 * as a singleton in HOLDER.
 */
package com.ss.android.lark.chat.service.impl;

import android.util.LruCache;

import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.service.InnerChatterService;

public class NewChatterLocalCache {
    /**
     * 本地chatter缓存，使用Lru存储
     */
    private LruCache<String, Chatter> chatterCache = new LruCache<>(100);
    /**
     * Bounded at 200 through the maximum size of the LruCache it wraps.
     */
    private TwoKeyLruCache<ChatChatter> chatChatterCache = new TwoKeyLruCache<>(200);
    private InnerChatterService chatterService = ChatterService.getInstance();

    static final class HOLDER {
        private static final NewChatterLocalCache INSTANCE = new NewChatterLocalCache();

        private HOLDER() {

        }
    }

    private NewChatterLocalCache() {

    }

    /**
     * Wraps one LruCache keyed by String, created with the given maximum size.
     */
    static class TwoKeyLruCache<T> {
        private LruCache<String, T> cache;

        public TwoKeyLruCache(int maxSize) {
            cache = new LruCache<>(maxSize);
        }
    }
}
