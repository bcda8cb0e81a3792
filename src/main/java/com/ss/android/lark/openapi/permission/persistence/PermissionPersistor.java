/*
 * Saves permission records and loads them back, with the storage left to each implementation.
 */
package com.ss.android.lark.openapi.permission.persistence;

import com.ss.android.lark.openapi.permission.bean.PermissionModel;

import java.util.List;

/**
 * Keeps verified permissions across restarts.
 */
public interface PermissionPersistor {
    void store(List<PermissionModel> models);

    List<PermissionModel> load();
}
