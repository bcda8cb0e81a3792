/*
 * Exposes the ISharedPreferences operations as a process-wide singleton that forwards every read
 * and write to SPHelper, which stores values through a content provider rather than holding them
 * here. Getters that take only a key supply "", 0, 0L or false as the default and call their
 * two-argument overloads, so a missing key yields that value. Callers need nothing beyond
 * getInstance(); GlobalSP keeps no state of its own apart from the instance.
 */
package com.ss.android.vc.utils.sp;

import java.util.List;
import java.util.Map;

/**
 * 全局的 Sharedpreference
 *
 */
public class GlobalSP implements ISharedPreferences {

    private static volatile GlobalSP instance;

    /**
     * Lazy creation under a class-wide lock: the first caller builds the instance and later
     * callers get the same object. The lock is taken on every call, not only the first.
     */
    public static synchronized GlobalSP getInstance() {
        if (null == instance) {
            instance = new GlobalSP();
        }
        return instance;
    }

    private GlobalSP() {

    }

    @Override
    public void putString(String key, String value) {
        SPHelper.getInstance().save(key, value);
    }

    @Override
    public String getString(String key) {
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defValue) {
        return SPHelper.getInstance().getString(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        SPHelper.getInstance().save(key, value);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defVal) {
        return SPHelper.getInstance().getInt(key, defVal);
    }

    @Override
    public boolean putLong(String key, long value) {
        // The result is always true, since SPHelper.save returns nothing that could be passed
        // back.
        SPHelper.getInstance().save(key, value);
        return true;
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0);
    }

    @Override
    public long getLong(String key, long defVal) {
        return SPHelper.getInstance().getLong(key, defVal);
    }

    @Override
    public void putBoolean(String name, boolean value) {
        SPHelper.getInstance().save(name, value);
    }

    @Override
    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    @Override
    public boolean getBoolean(String name, boolean defaultVal) {
        return SPHelper.getInstance().getBoolean(name, defaultVal);
    }

    @Override
    public void putJSONObject(String name, Object value) {
        // The Object parameter selects SPHelper.save(String, Object), which serializes with
        // fastjson and stores the text under the string path. Overloads are chosen by static type,
        // so a List passed here also takes this route.
        SPHelper.getInstance().save(name, value);
    }

    @Override
    public <T> T getJSONObject(String name, Class<T> cl) {
        // Reads the stored string and parses it into cl; a parse failure comes back as null.
        return SPHelper.getInstance().getJSONObject(name, cl);
    }

    @Override
    public void putJSONArray(String name, List array) {
        // The static type List selects the JSONArray-serializing save overload.
        SPHelper.getInstance().save(name, array);
    }

    @Override
    public <T> List<T> getJSONArray(String name, Class<T> cl) {
        return SPHelper.getInstance().getJSONArray(name, cl);
    }

    @Override
    public void putFloat(String name, float value) {
        SPHelper.getInstance().save(name, value);
    }

    @Override
    public float getFloat(String name, float defaultValue) {
        return SPHelper.getInstance().getFloat(name, defaultValue);
    }

    @Override
    public boolean contains(String key) {
        return SPHelper.getInstance().contains(key);
    }

    @Override
    public boolean remove(String key) {
        // Returns true whether or not the key existed.
        SPHelper.getInstance().remove(key);
        return true;
    }

    @Override
    public Map<String, ?> getAll() {
        return SPHelper.getInstance().getAll();
    }

    @Override
    public void cleanSharedPreference() {
        SPHelper.getInstance().clear();
    }
}
