/*
 * Saves each permission record as a JSON string in a preferences file for one user, under its
 * app-and-page key, and parses every string entry back on load. Storing adds or overwrites entries
 * and never deletes any, so expired records stay in the file.
 */
package com.ss.android.lark.openapi.permission.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ss.android.lark.openapi.permission.bean.PermissionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the verified permissions of one user in preferences, as JSON by permission key.
 */
public class SharedPrefsPermissionPersistor implements PermissionPersistor {
    private final SharedPreferences sp;

    public SharedPrefsPermissionPersistor(String userId, Context context) {
        // The user id is part of the file name, so each user has a separate file; a null id gives
        // "open_api_permission_null".
        sp = context.getSharedPreferences("open_api_permission_" + userId, Context.MODE_PRIVATE);
    }

    @Override
    public void store(List<PermissionModel> models) {
        SharedPreferences.Editor editor = sp.edit();
        for (PermissionModel model : models) {
            editor.putString(model.getKey(), JSON.toJSONString(model));
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so store does not block on disk.
        editor.apply();
    }

    @Override
    public List<PermissionModel> load() {
        List<PermissionModel> models = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            // Only string values are parsed, so entries of any other type in the file are skipped.
            if (entry.getValue() instanceof String) {
                models.add(JSON.parseObject((String) entry.getValue(), PermissionModel.class));
            }
        }
        return models;
    }
}
