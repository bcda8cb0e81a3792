package com.bytedance.ee.bitable.business.filter;

import android.arch.lifecycle.MutableLiveData;

/**
 * Whether the filter may be edited, from the network (1 none, 2 wifi, 4 mobile) and the permission
 * (8 write, 16 read): editable with write permission and a network. Each value given replaces the
 * one of its group; observers hear the editable flag when it changes.
 */
public class FilterState extends MutableLiveData<Boolean> {
    private static final int NETWORK_MASK = 1 | 2 | 4;
    private static final int PERMISSION_MASK = 8 | 16;

    private int flags = 2 | 8;

    private Boolean lastPosted;

    public synchronized void setPermissionType(int type) {
        if ((type & NETWORK_MASK) != 0) {
            flags = (flags & ~NETWORK_MASK) | (type & NETWORK_MASK);
        }
        if ((type & PERMISSION_MASK) != 0) {
            flags = (flags & ~PERMISSION_MASK) | (type & PERMISSION_MASK);
        }
        boolean editable = isEditable();
        Boolean old = lastPosted;
        if (old == null || old != editable) {
            lastPosted = editable;
            postValue(editable);
        }
    }

    public synchronized int getPermissionType() {
        return flags;
    }

    public synchronized boolean isEditable() {
        return (flags & 8) != 0 && (flags & 1) == 0;
    }
}
