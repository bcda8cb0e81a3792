/*
 * Declares typed get and put by key for strings, ints, longs, booleans, floats and JSON-mapped
 * objects and lists. Most getters have an overload that takes a default. It also declares
 * contains, remove, a map of all entries, and clearing everything.
 */
package com.ss.android.vc.utils.sp;

import java.util.List;
import java.util.Map;

/**
 * Key-value preferences of the video chat component.
 */
public interface ISharedPreferences {
    void putString(String key, String value);

    String getString(String key);

    String getString(String key, String defValue);

    void putInt(String key, int value);

    int getInt(String key);

    int getInt(String key, int defVal);

    boolean putLong(String key, long value);

    long getLong(String key);

    long getLong(String key, long defVal);

    void putBoolean(String name, boolean value);

    boolean getBoolean(String name);

    boolean getBoolean(String name, boolean defaultVal);

    /**
     * The matching get reads the value back as the class it is passed.
     */
    void putJSONObject(String name, Object value);

    <T> T getJSONObject(String name, Class<T> cl);

    void putJSONArray(String name, List array);

    <T> List<T> getJSONArray(String name, Class<T> cl);

    void putFloat(String name, float value);

    /**
     * Floats have only the default-taking getter.
     */
    float getFloat(String name, float defaultValue);

    boolean contains(String key);

    boolean remove(String key);

    Map<String, ?> getAll();

    void cleanSharedPreference();
}
