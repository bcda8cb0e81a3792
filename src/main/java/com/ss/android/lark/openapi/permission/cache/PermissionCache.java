package com.ss.android.lark.openapi.permission.cache;

import com.ss.android.lark.openapi.permission.bean.PermissionModel;

import java.util.List;

/**
 * The verified permissions held in memory.
 */
public interface PermissionCache extends Iterable<PermissionModel> {
    void store(List<PermissionModel> models);
}
