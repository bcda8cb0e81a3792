/*
 * Holds the tenant previews for the feed's tenant switcher, keyed by user id and guarded by a
 * read-write lock, and notifies registered listeners on the main thread after every change.
 * replaceTenants loads the whole list, while updateTenant and updateUnreadCounts only change
 * entries already present. Each change posts a notification that reads a fresh copy through
 * getTenants.
 */
package com.ss.android.lark.feed.app.model;

import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.thread.CoreThreadPool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Feed 租户切换数据层
public class TenantDataCache {
    public interface DataChangedListener {
        void onDataChanged(List<TenantPreview> tenants);
    }


    /**
     * Keyed by user id; LinkedHashMap keeps the order of the last replaceTenants list, and a
     * repeated user id keeps its first position but holds the later preview.
     */
    private Map<String, TenantPreview> tenants = new LinkedHashMap<>();

    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Used as a set: the value 0 is ignored, and adding the same listener twice keeps one entry.
     */
    private ConcurrentHashMap<DataChangedListener, Integer> listeners = new ConcurrentHashMap<>();

    public void replaceTenants(List<TenantPreview> tenantPreviewList) {
        try {
            lock.writeLock().lock();
            tenants.clear();

            for (TenantPreview tenant: tenantPreviewList) {
                tenants.put(tenant.getUserId(), tenant);
            }
        } finally {
            lock.writeLock().unlock();
        }

        notifyListeners();
    }

    /**
     * Only replaces a preview whose user id is already cached; an unknown id changes nothing, but
     * listeners are still notified.
     */
    public void updateTenant(TenantPreview tenantPreview) {
        try {
            lock.writeLock().lock();
            for (String tenantId: tenants.keySet()) {
                if (tenantId.equals(tenantPreview.getUserId())) {
                    tenants.put(tenantId, tenantPreview);
                }
            }
        } finally {
            lock.writeLock().unlock();
        }

        notifyListeners();
    }

    public List<TenantPreview> getTenants() {
        try {
            lock.readLock().lock();
            List<TenantPreview> tenantPreviews = new ArrayList<>();

            for (String tenantId: tenants.keySet()) {
                tenantPreviews.add(tenants.get(tenantId));
            }

            // The list is new, but its elements are the cached objects, so updateUnreadCounts also
            // changes them in place inside any list returned earlier.
            return tenantPreviews;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void updateUnreadCounts(Map<String, Integer> unreadCounts) {
        try {
            lock.writeLock().lock();
            for (String tenantId: unreadCounts.keySet()) {
                if (tenants.containsKey(tenantId)) {
                    tenants.get(tenantId).setUnreadCount(unreadCounts.get(tenantId));
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
        notifyListeners();
    }


    private void notifyListeners() {
        // Posted after the write lock is released; each listener gets a copy read when the
        // runnable runs, so several quick changes may all deliver the latest state.
        CoreThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangedListener listener: listeners.keySet()) {
                    listener.onDataChanged(getTenants());
                }
            }
        });
    }

    public void addListener(DataChangedListener listener) {
        listeners.put(listener, 0);
    }

    // A null listener removes all listeners
    public void removeListener(DataChangedListener listener) {
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }

}
