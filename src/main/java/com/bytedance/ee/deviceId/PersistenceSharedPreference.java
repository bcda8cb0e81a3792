/*
 * Wraps a named private SharedPreferences file with generic put and get methods that pick the
 * typed accessor from the runtime class of the value. init must be called with a Context before
 * any instance is constructed. It keeps the application context in a static field shared by all
 * instances.
 */
package com.bytedance.ee.deviceId;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Set;

public class PersistenceSharedPreference {

    private static Context appContext;

    private String name;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    //初始化
    public PersistenceSharedPreference(String name) {
        if (appContext == null) {
            throw new RuntimeException("must call init first");
        }
        this.name = name;
        // MODE_PRIVATE limits the file to this app, and one editor is kept and reused for every
        // put.
        preferences = appContext.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        //获得编辑器
        editor = preferences.edit();
    }

    public static void init(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        appContext = context.getApplicationContext();
    }

    /**
     * Handles String, Boolean, Float, Integer, Long and Set of strings, and ignores other types
     * without error. Each write is applied asynchronously, but a get right after it already sees
     * the new value in memory. A null value throws.
     */
    public <T> void put(Object key, T v) {
        if (v == null) {
            throw new NullPointerException();
        }
        String k = key.toString();
        if (v instanceof String) {
            editor.putString(k, (String) v).apply();
        } else if (v instanceof Boolean) {
            editor.putBoolean(k, (Boolean) v).apply();
        } else if (v instanceof Float) {
            editor.putFloat(k, (Float) v).apply();
        } else if (v instanceof Integer) {
            editor.putInt(k, (Integer) v).apply();
        } else if (v instanceof Long) {
            editor.putLong(k, (Long) v).apply();
        } else if (v instanceof Set) {
            editor.putStringSet(k, (Set<String>) v).apply();
        }
    }

    /**
     * The default's type chooses the accessor and is returned when the key is absent, e.g. get(k,
     * "") reads a string. Keys are converted with toString, and an unsupported default type yields
     * null.
     */
    public <T> T get(Object key, @NonNull T v) {
        if (v == null) {
            throw new NullPointerException();
        }
        String k = key.toString();
        T t = null;
        if (v instanceof String) {
            t = (T) preferences.getString(k, (String) v);
        } else if (v instanceof Boolean) {
            t = (T) (Boolean) preferences.getBoolean(k, (Boolean) v);
        } else if (v instanceof Float) {
            t = (T) (Float) preferences.getFloat(k, (Float) v);
        } else if (v instanceof Integer) {
            t = (T) (Integer) preferences.getInt(k, (Integer) v);
        } else if (v instanceof Long) {
            t = (T) (Long) preferences.getLong(k, (Long) v);
        } else if (v instanceof Set) {
            t = (T) preferences.getStringSet(k, (Set<String>) v);
        }
        return t;
    }
}
