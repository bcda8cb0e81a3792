/*
 * Stores and reads typed key-value pairs in a named private preferences file. The static init must
 * run before any instance is built, because the constructor throws when no context is set. The
 * preferences object and its editor are created lazily on first use and then reused. put and get
 * choose the storage call from the runtime type of the value or default, so a key must be written
 * and read with the same type.
 */
package com.bytedance.ee.bear.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * 基于SharePreferences的简单封装，用来持久化存储一些简单的String、Integer类型Key-Value数据
 */
public class PersistenceSharedPreference {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Shared by all instances and set by init; once set, it is never replaced.
     */
    private static Context appContext;

    private String fileName;

    public static void init(Context app) {
        if (app == null) {
            throw new NullPointerException();
        }

        // Only the first context passed in is kept, and it is its application context that is
        // stored; later calls only run the null check.
        if (appContext == null) {
            appContext = app.getApplicationContext();
        }
    }

    public PersistenceSharedPreference(String fileName) {
        if (appContext == null) {
            throw new RuntimeException("must call init first");
        }

        this.fileName = fileName;
    }

    private SharedPreferences.Editor getEditor() {
        // Created on the first put and reused by every later one. Each put applies right away, so
        // writes are not batched.
        if (editor == null) {
            editor = getPreferences().edit();
        }

        return editor;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            // Opened on first access, so building an instance does not touch the file.
            preferences = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }

        return preferences;
    }

    public <T> void put(Object key, T value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Any key object works through its toString, and a null key throws here. A value whose
        // type matches none of the branches below is not stored.
        String actualKey = key.toString();

        if (value instanceof String) {

            getEditor().putString(actualKey, (String) value).apply();

        } else if (value instanceof Boolean) {

            getEditor().putBoolean(actualKey, (Boolean) value).apply();

        } else if (value instanceof Float) {

            getEditor().putFloat(actualKey, (Float) value).apply();

        } else if (value instanceof Integer) {

            getEditor().putInt(actualKey, (Integer) value).apply();

        } else if (value instanceof Long) {

            getEditor().putLong(actualKey, (Long) value).apply();

        } else if (value instanceof Set) {

            // The cast does not check the elements; they are assumed to be Strings.
            @SuppressWarnings("unchecked") Set<String> set = (Set<String>)value;
            getEditor().putStringSet(actualKey, set).apply();

        }

    }

    @SuppressWarnings("unchecked")
    public <T> T get(Object key, @NonNull T defValue) {
        if (defValue == null) {
            throw new NullPointerException();
        }

        // Stays null when defValue matches none of the types below, so such a call returns null
        // instead of the default.
        T value = null;
        String actualKey = key.toString();

        if (defValue instanceof String) {

            value = (T) getPreferences().getString(actualKey, (String) defValue);

        } else if (defValue instanceof Boolean) {

            value = (T) Boolean.valueOf(getPreferences().getBoolean(actualKey, (Boolean) defValue));

        } else if (defValue instanceof Float) {

            value = (T) Float.valueOf(getPreferences().getFloat(actualKey, (Float) defValue));

        } else if (defValue instanceof Integer) {

            // Boxed again so the result can be cast to T. For example, get(key, 0) returns an
            // Integer, and returns 0 when the key is absent.
            value = (T) Integer.valueOf(getPreferences().getInt(actualKey, (Integer) defValue));

        } else if (defValue instanceof Long) {

            value = (T) Long.valueOf(getPreferences().getLong(actualKey, (Long) defValue));

        } else if (defValue instanceof Set) {

            value = (T) getPreferences().getStringSet(actualKey, (Set)defValue);

        }

        return value;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // A null listener is ignored instead of being handed to the preferences object.
        if (listener != null) {
            getPreferences().registerOnSharedPreferenceChangeListener(listener);
        }
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (listener != null) {
            getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

}
