/*
 * Exposes the ISharedPreferences interface as a process-wide singleton whose every method forwards
 * to SPHelper, which stores values through a content provider. It holds no values itself; each
 * call goes straight to SPHelper. The single-argument getters supply fixed defaults (empty string,
 * 0, 0L, false), and setLong and remove report true whatever the store did.
 */
package com.ss.android.lark.util.share_preference;

import com.ss.android.lark.sp.ISharedPreferences;

import java.util.List;
import java.util.Map;

public class GlobalSP implements ISharedPreferences {

    /**
     * Created lazily under the class lock in getInstance; volatile makes the published reference
     * visible to other threads.
     */
    private static volatile GlobalSP instance;

    private GlobalSP() {
    }


    public static synchronized GlobalSP getInstance() {
        if (instance == null) {
            instance = new GlobalSP();
        }

        return instance;
    }


    @Override
    public void setString(String key, String value) {
        SPHelper.getInstance().setString(key, value);
    }

    @Override
    public String getString(String key) {
        // A missing key, or one the provider reports as the text "null", yields the empty string.
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return SPHelper.getInstance().getString(key, defaultValue);
    }

    @Override
    public void setInt(String key, int value) {
        SPHelper.getInstance().setInt(key, value);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return SPHelper.getInstance().getInt(key, defaultValue);
    }

    @Override
    public boolean setLong(String key, long value) {
        SPHelper.getInstance().setLong(key, value);
        return true;
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return SPHelper.getInstance().getLong(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        SPHelper.getInstance().setBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }


    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return  SPHelper.getInstance().getBoolean(key, defaultValue);
    }

    @Override
    public void setObject(String key, Object object) {
        // Objects are serialized to JSON and saved under the string type, so getString on the same
        // key returns that JSON text.
        SPHelper.getInstance().setObject(key, object);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        return SPHelper.getInstance().getObject(key, clazz);
    }

    /**
     * Stored as a JSON array string in the same string namespace; read it back with getList and
     * the element class.
     */
    public void putList(String key, List list) {
        SPHelper.getInstance().setList(key, list);
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        // Returns null if the stored text can't be parsed as an array of clazz.
        return SPHelper.getInstance().getList(key, clazz);
    }

    @Override
    public void setFloat(String key, float value) {
        SPHelper.getInstance().setFloat(key,value);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return SPHelper.getInstance().getFloat(key,defaultValue);
    }

    @Override
    public boolean contains(String key) {
        return SPHelper.getInstance().contains(key);
    }

    @Override
    public boolean remove(String key) {
        SPHelper.getInstance().remove(key);
        return true;
    }


    @Override
    public Map<String, ?> getAll() {
        return SPHelper.getInstance().getAll();
    }

    @Override
    public void clear() {
        SPHelper.getInstance().clear();
    }
}
