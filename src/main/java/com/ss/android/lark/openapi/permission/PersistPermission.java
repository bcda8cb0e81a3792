/*
 * Pairs an in-memory PermissionCache with a PermissionPersistor behind one instance lock. store
 * writes the list to the cache first and then to the persistor; load scans only the cache for
 * records whose key equals the given one.
 */
package com.ss.android.lark.openapi.permission;

import com.ss.android.lark.openapi.permission.bean.PermissionModel;
import com.ss.android.lark.openapi.permission.cache.PermissionCache;
import com.ss.android.lark.openapi.permission.persistence.PermissionPersistor;

import java.util.ArrayList;
import java.util.List;

class PersistPermission {
    private PermissionPersistor persistor;
    private PermissionCache cache;

    public PersistPermission(PermissionCache cache, PermissionPersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
    }

    public synchronized void store(List<PermissionModel> modelList) {
        cache.store(modelList);
        persistor.store(modelList);
    }

    public synchronized List<PermissionModel> load(String key) {
        List<PermissionModel> models = new ArrayList<>();
        for (PermissionModel model : cache) {
            if (model.getKey().equals(key)) {
                models.add(model);
            }
        }
        // Returns a fresh list that is empty when nothing matches and never null.
        return models;
    }
}
