/*
 * Declares typed get and set methods per key, plus default methods that build put forms and
 * aliases on top of them, so an implementation needs only the abstract ones.
 */
package com.ss.android.lark.sp;

import java.util.Map;

/**
 * Key-value preferences. The put forms write like the set forms and say whether the write was
 * taken.
 */
public interface ISharedPreferences {

    void setString(String key, String value);

    /**
     * Has no default argument; each implementation picks its own, and both shown here use the
     * empty string.
     */
    String getString(String key);

    String getString(String key, String defaultValue);

    void setInt(String key, int value);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    boolean setLong(String key, long value);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    void setBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

    void setObject(String key, Object object);

    <T> T getObject(String key, Class<T> clazz);

    void setFloat(String key, float value);

    float getFloat(String key, float defaultValue);

    boolean contains(String key);

    boolean remove(String key);

    Map<String, ?> getAll();

    void clear();

    /**
     * This default reports true whatever the write did; only putLong passes on a real result, from
     * setLong.
     */
    default boolean putString(String key, String value) {
        setString(key, value);
        return true;
    }

    default boolean putInt(String key, int value) {
        setInt(key, value);
        return true;
    }

    default boolean putLong(String key, long value) {
        return setLong(key, value);
    }

    default boolean putBoolean(String key, boolean value) {
        setBoolean(key, value);
        return true;
    }

    /**
     * Missing keys read as false here; getBooleanWithDefault and removeKey below just forward to
     * getBoolean and remove.
     */
    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    default boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    default boolean removeKey(String key) {
        return remove(key);
    }
}
