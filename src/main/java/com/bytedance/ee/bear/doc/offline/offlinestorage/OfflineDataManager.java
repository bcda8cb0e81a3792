package com.bytedance.ee.bear.doc.offline.offlinestorage;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.bytedance.ee.bear.contract.MonitorService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.offline.file.db.FileModel;
import com.bytedance.ee.bear.doc.offline.file.db.FileModelDao;
import com.bytedance.ee.log.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * The documents' offline resources: kept in the offline database (ResourceData rows, keyed by the
 * resource key and the document's token) with a memory cache in front. init once (the docs data
 * service does), then getInstance.
 */
public class OfflineDataManager {

    private static final String TAG = "OfflineDataManager";
    private static final String DB_NAME = "doc_offline_resource.db";
    /**
     * Characters of resource data the memory cache keeps.
     */
    private static final int MEM_CACHE_SIZE = 4 * 1024 * 1024;

    private static volatile OfflineDataManager instance;

    private final ResourceDataDao resourceDataDao;

    private final FileModelDao fileModelDao;
    private final OfflineMemCache memCache = new OfflineMemCache(MEM_CACHE_SIZE);
    private final MonitorService monitorService;

    private OfflineDataManager(Context context, MonitorService monitorService) {
        this.monitorService = monitorService;
        OfflineDatabase database = Room.databaseBuilder(context.getApplicationContext(), OfflineDatabase.class, DB_NAME)
                .allowMainThreadQueries()
                .build();
        resourceDataDao = database.getResourceDataDao();
        fileModelDao = database.getFileModelDao();
    }

    public static void init(Context context, MonitorService monitorService) {
        if (instance == null) {
            synchronized (OfflineDataManager.class) {
                if (instance == null) {
                    instance = new OfflineDataManager(context, monitorService);
                }
            }
        }
    }

    public static OfflineDataManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("OfflineDataManager.init() has not been called");
        }
        return instance;
    }

    /**
     * The cached copy when there is one; else the stored row, which then enters the cache. Null
     * when the document keeps no such resource.
     */
    public ResourceData getResource(String resKey, String objToken) {
        ResourceData cached = memCache.getResource(resKey, objToken);
        if (cached != null) {
            return cached;
        }
        ResourceData stored = resourceDataDao.getByResKeyAndToken(resKey, objToken);
        if (stored == null) {
            return null;
        }
        return memCache.putResource(resKey, objToken, stored);
    }

    /**
     * Loads the resource into the memory cache; emits it, or fails when the document keeps none.
     */
    public Flowable<ResourceData> loadResource(final String resKey, final String objToken) {
        return Flowable.fromCallable(new Callable<ResourceData>() {
            @Override
            public ResourceData call() throws Exception {
                ResourceData data = getResource(resKey, objToken);
                if (data == null) {
                    throw new IllegalStateException("no offline resource " + resKey + " for " + objToken);
                }
                return data;
            }
        });
    }

    /**
     * Stores the resource (replacing one with the same key and token) and caches it.
     */
    public void saveResourceData(ResourceData resourceData) {
        try {
            resourceDataDao.insert(resourceData);
            memCache.putResource(resourceData.getResKey(), resourceData.getObjToken(), resourceData);
        } catch (Exception e) {
            Log.logError(TAG, "saveResourceData failed", e);
            report("save", e);
        }
    }

    /**
     * Stores the images saved for documents (a row with the same name and token is replaced).
     * Returns the rows' ids.
     */
    public long[] insertFileModels(List<FileModel> fileModels) {
        return fileModelDao.insert(fileModels);
    }

    /**
     * The saved image of a document by its docsource url; null when none is saved.
     */
    public FileModel getFileModel(String localUrl) {
        return fileModelDao.findByLocalUrl(localUrl);
    }

    /**
     * Stores the image's changed row (its net url once uploaded) in place of the old one.
     */
    public void updateFileModel(FileModel fileModel) {
        fileModelDao.insert(java.util.Collections.singletonList(fileModel));
    }

    /**
     * A document needs preloading while the store keeps no client vars of it.
     */
    public boolean needPreload(String objToken) {
        return resourceDataDao.getClientVarsToken(objToken) == null;
    }

    /**
     * The documents with changes made offline that are not sent yet (one per token).
     */
    public List<OfflineDoc> getNoSyncDocs() {
        Map<String, OfflineDoc> docs = new LinkedHashMap<>();
        for (ResourceData data : resourceDataDao.getBySyncState(true)) {
            if (!docs.containsKey(data.getObjToken())) {
                docs.put(data.getObjToken(), new OfflineDoc(data.getObjToken(), data.getUrlPath()));
            }
        }
        return new ArrayList<>(docs.values());
    }

    public void deleteByObjToken(String objToken) {
        resourceDataDao.deleteByObjToken(objToken);
        memCache.removeByObjToken(objToken);
    }

    public void clearUserData() {
        resourceDataDao.deleteAll();
        memCache.evictAll();
    }

    private void report(String operation, Exception e) {
        if (monitorService == null) {
            return;
        }
        try {
            JSONObject category = new JSONObject();
            category.put("operation", operation);
            category.put("error", String.valueOf(e));
            monitorService.reportEvent("doc_offline_storage_error", category, new JSONObject());
        } catch (Exception ignored) {
            // the report is best effort
        }
    }
}
