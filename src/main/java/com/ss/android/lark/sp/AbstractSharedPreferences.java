/*
 * Wraps a single ISharedPreferences delegate that a subclass installs with setSharedPreferences,
 * and checks it for null on every call, so the object can be used before a store is set or after
 * it is swapped. With no delegate, getters return the given default, or "", 0, 0L, null or an
 * empty map for the forms without one, and the boolean-returning writes, contains and remove give
 * false.
 */
package com.ss.android.lark.sp;

import java.util.Collections;
import java.util.Map;

/**
 * Preferences that forward to the store a subclass sets. With no store set, reads give their
 * defaults and writes are refused.
 */
public abstract class AbstractSharedPreferences implements ISharedPreferences {

    /**
     * Read on each call rather than copied, so a later setSharedPreferences call redirects all
     * following calls.
     */
    private ISharedPreferences sharedPreferences;

    protected AbstractSharedPreferences() {
    }

    protected void setSharedPreferences(ISharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    protected ISharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @Override
    public void setString(String key, String value) {
        if (sharedPreferences != null) sharedPreferences.setString(key, value);
    }

    @Override
    public String getString(String key) {
        // The one-argument forms fix their defaults here, so they do not depend on the delegate's
        // own one-argument forms.
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sharedPreferences == null ? defaultValue : sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public void setInt(String key, int value) {
        if (sharedPreferences != null) sharedPreferences.setInt(key, value);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return sharedPreferences == null ? defaultValue : sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public boolean setLong(String key, long value) {
        return sharedPreferences != null && sharedPreferences.setLong(key, value);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sharedPreferences == null ? defaultValue : sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        if (sharedPreferences != null) sharedPreferences.setBoolean(key, value);
    }

    /**
     * The interface's getBoolean(key) and getBooleanWithDefault are not overridden and end here,
     * so with no store they give false and the given default.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences == null ? defaultValue : sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setObject(String key, Object object) {
        if (sharedPreferences != null) sharedPreferences.setObject(key, object);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        return sharedPreferences == null ? null : sharedPreferences.getObject(key, clazz);
    }

    @Override
    public void setFloat(String key, float value) {
        if (sharedPreferences != null) sharedPreferences.setFloat(key, value);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return sharedPreferences == null ? defaultValue : sharedPreferences.getFloat(key, defaultValue);
    }

    @Override
    public boolean contains(String key) {
        return sharedPreferences != null && sharedPreferences.contains(key);
    }

    @Override
    public boolean remove(String key) {
        return sharedPreferences != null && sharedPreferences.remove(key);
    }

    @Override
    public Map<String, ?> getAll() {
        // The empty map returned with no store is immutable, so adding to it throws
        // UnsupportedOperationException.
        return sharedPreferences == null ? Collections.<String, Object>emptyMap() : sharedPreferences.getAll();
    }

    @Override
    public void clear() {
        if (sharedPreferences != null) sharedPreferences.clear();
    }

    /**
     * Overrides the interface's put defaults, which would report true after calling set even with
     * no store; here put forwards to the delegate's put and passes back its answer.
     */
    @Override
    public boolean putString(String key, String value) {
        return sharedPreferences != null && sharedPreferences.putString(key, value);
    }

    @Override
    public boolean putInt(String key, int value) {
        return sharedPreferences != null && sharedPreferences.putInt(key, value);
    }

    @Override
    public boolean putLong(String key, long value) {
        // Routes through setLong, so a subclass that overrides setLong changes putLong as well;
        // with no store both return false.
        return setLong(key, value);
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        return sharedPreferences != null && sharedPreferences.putBoolean(key, value);
    }
}
