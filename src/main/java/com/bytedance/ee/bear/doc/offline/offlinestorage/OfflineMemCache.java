/*
 * Keeps offline resources in memory, bounded by the total character length of their data rather
 * than by entry count, and keyed by a resource key plus a document token. Every public method
 * locks on the cache itself, so a lookup, an insert and a bulk removal never interleave with one
 * another. Stored values are new objects built from what callers pass in, and removal by token
 * walks a snapshot so the live map is not iterated while entries are removed.
 */
package com.bytedance.ee.bear.doc.offline.offlinestorage;

import android.text.TextUtils;
import android.util.LruCache;

import java.util.Map;

/**
 * Memory cache of offline resources.
 */

public class OfflineMemCache extends LruCache<OfflineMemCache.Key, ResourceData> {

    /**
     * maxSize is measured in characters of data, because sizeOf is overridden; for example 1000
     * holds about 1000 characters across all entries.
     */
    public OfflineMemCache(int maxSize) {
        super(maxSize);
    }

    public ResourceData getResource(String resKey, String objToken) {
        synchronized (this) {
            return get(new Key(resKey, objToken));
        }
    }

    public ResourceData putResource(String resKey, String objToken, ResourceData resourceData) {
        synchronized (this) {
            // Wraps the argument in a new ResourceData, then caches and returns that new object
            // rather than the one passed in.
            resourceData = new ResourceData(resourceData);
            put(new Key(resKey, objToken), resourceData);
            return resourceData;
        }
    }

    public void removeByObjToken(String objToken) {
        synchronized (this) {
            // Iterates a snapshot copy because removing from the live map during iteration would
            // break the loop.
            Map<Key, ResourceData> snapshot = snapshot();
            for (Map.Entry<Key, ResourceData> entry : snapshot.entrySet()) {
                Key key = entry.getKey();
                // TextUtils.equals treats two nulls as equal, so a null objToken removes the
                // entries whose token is null.
                if (TextUtils.equals(objToken, key.objToken)) {
                    remove(key);
                }
            }
        }
    }

    protected int sizeOfResource(Key key, ResourceData resourceData) {
        String content = resourceData.getData();
        // An entry with null data counts as size zero, so it never causes other entries to be
        // evicted.
        if (content == null) {
            return 0;
        }
        return content.length();
    }

    @Override
    protected int sizeOf(Key key, ResourceData resourceData) {
        return sizeOfResource(key, resourceData);
    }

    /**
     * Either field may be null; equals and hashCode treat null as equal to null, so such keys
     * still match each other.
     */
    public static class Key {

        public final String resKey;
        public final String objToken;

        public Key(String resKey, String objToken) {
            this.resKey = resKey;
            this.objToken = objToken;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Key key = (Key) o;

            if (resKey != null ? !resKey.equals(key.resKey) : key.resKey != null) return false;
            return objToken != null ? objToken.equals(key.objToken) : key.objToken == null;
        }

        @Override
        public int hashCode() {
            int result = resKey != null ? resKey.hashCode() : 0;
            result = 31 * result + (objToken != null ? objToken.hashCode() : 0);
            return result;
        }
    }
}
