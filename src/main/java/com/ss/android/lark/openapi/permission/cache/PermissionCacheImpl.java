/*
 * Keeps verified permission records in memory, one per app-and-page key, and purges the expired
 * ones whenever it is iterated. Both methods lock on the instance, so a store and an iteration
 * never interleave.
 */
package com.ss.android.lark.openapi.permission.cache;

import com.ss.android.lark.openapi.permission.bean.PermissionModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The verified permissions in memory, one per app and page; a newer verification replaces the
 * older one, and expired ones are dropped.
 */
public class PermissionCacheImpl implements PermissionCache {
    /**
     * Insertion order is kept, and re-storing an existing key replaces the value without moving
     * its position.
     */
    private final Map<String, PermissionModel> models = new LinkedHashMap<>();

    @Override
    public synchronized void store(List<PermissionModel> list) {
        // A null list, or a null model inside it, throws here.
        for (PermissionModel model : list) {
            models.put(model.getKey(), model);
        }
    }

    @Override
    public synchronized Iterator<PermissionModel> iterator() {
        long now = System.currentTimeMillis();
        List<PermissionModel> valid = new ArrayList<>();
        Iterator<PermissionModel> iterator = models.values().iterator();
        while (iterator.hasNext()) {
            PermissionModel model = iterator.next();
            // For example, expireTime 1000 with now 2000 is removed from the map for good, not
            // merely skipped.
            if (model.getExpireTime() > 0 && model.getExpireTime() < now) {
                iterator.remove();
            } else {
                valid.add(model);
            }
        }
        // Returns an iterator over a snapshot, so callers walk it outside the lock, and a remove
        // through it does not touch the map.
        return valid.iterator();
    }
}
