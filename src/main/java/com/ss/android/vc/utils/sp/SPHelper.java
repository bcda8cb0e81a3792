/*
 * Stores and reads typed preference values by routing each operation through the ContentResolver
 * to a provider at Constants.CONTENT_URI, with the value type and key in the URI path, such as
 * "/int/<key>". Writes go through update with the value in a "value" column. Single reads come
 * back as the string answer of ContentResolver.getType on the same kind of URI and are parsed from
 * it. Objects and lists become fastjson strings stored under the string path, and string sets are
 * flattened to bracketed text with commas escaped. All methods share the application context
 * captured at construction; without it, writes do nothing and reads return the default.
 */
package com.ss.android.vc.utils.sp;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.vc.settings.Constants;
import com.ss.android.vc.utils.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sharedpreference 存值取值
 * 数据存到 contentprovider 中
 *
 */
class SPHelper {

    /**
     * SingleHolder is initialized on the first call here, so the application context is captured
     * at that moment.
     */
    public static SPHelper getInstance() {
        return SingleHolder.sInstance;
    }

    static class SingleHolder {
        public static final SPHelper sInstance = new SPHelper();
    }

    /**
     * Takes the place of commas inside set items, so the ", " separator produced by the set's
     * toString can be split safely on reading.
     */
    public static final String COMMA_REPLACEMENT = "__COMMA__";

    /**
     * Set once in the constructor; if it is null then, every method stays a no-op or returns its
     * default for the life of the process.
     */
    private Context mContext;

    private SPHelper() {
        mContext = CommonUtils.getAppContext();
    }

    public synchronized void save(final String key, final Boolean booleanValue) {
        if (null == mContext) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        // Each typed save builds its URI from a type segment and the key appended as is. The
        // provider picks the stored type from that segment.
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/boolean/" + key);
        ContentValues values = new ContentValues();
        values.put("value", booleanValue);
        resolver.update(uri, values, null, null);
    }

    public synchronized void save(final String key, final String stringValue) {
        if (null == mContext) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/string/" + key);
        ContentValues values = new ContentValues();
        values.put("value", stringValue);
        resolver.update(uri, values, null, null);
    }

    public synchronized void save(final String key, final Integer intValue) {
        if (null == mContext) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/int/" + key);
        ContentValues values = new ContentValues();
        values.put("value", intValue);
        resolver.update(uri, values, null, null);
    }

    public synchronized void save(final String key, final Long longValue) {
        if (null == mContext) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/long/" + key);
        ContentValues values = new ContentValues();
        values.put("value", longValue);
        resolver.update(uri, values, null, null);
    }

    public synchronized void save(final String key, final Float floatValue) {
        if (null == mContext) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/float/" + key);
        ContentValues values = new ContentValues();
        values.put("value", floatValue);
        resolver.update(uri, values, null, null);
    }

    public synchronized void save(final String key, final Set<String> stringSetValue) {
        if (null == mContext) {
            return;
        }
        Set<String> set = new HashSet();
        for (String item : stringSetValue) {
            // Escaping example: {"a,b","c"} becomes the items "a__COMMA__b" and "c", and toString
            // then gives text such as "[a__COMMA__b, c]", with item order following the HashSet.
            set.add(item.replace(",", COMMA_REPLACEMENT));
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/string_set/" + key);
        ContentValues values = new ContentValues();
        // The stored form depends on the collection toString format of brackets and ", "
        // separators, which getStringSet and getAll parse back.
        values.put("value", set.toString());
        resolver.update(uri, values, null, null);
    }

    /**
     * Serializes any object with fastjson. Because jsonString is typed String, the nested call
     * resolves to save(String, String), and re-entering a synchronized method is allowed because
     * the monitor is reentrant. A serialization failure is dropped and nothing is written.
     */
    public synchronized void save(final String key, final Object object) {
        try {
            String jsonString = JSONObject.toJSONString(object);
            save(key, jsonString);
        } catch (Exception e) {
        }
    }

    /**
     * Same as the Object overload but through JSONArray; it is chosen whenever the argument's
     * static type is List.
     */
    public synchronized void save(final String key, final List array) {
        try {
            String jsonString = JSONArray.toJSONString(array);
            save(key, jsonString);
        } catch (Exception e) {
        }
    }

    public synchronized String getString(final String name, final String def) {
        if (null == mContext) {
            return def;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/string/" + name);
        String value = getType(resolver, uri);
        // A missing key gives null from the lookup, and the literal text "null" is treated as
        // missing too, so both return def.
        return null == value || value.equals("null") ? def : value;
    }

    public synchronized int getInt(final String name, final int def) {
        if (null == mContext) {
            return def;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/int/" + name);
        String value = getType(resolver, uri);
        // The parse calls in this and the following getters sit outside any try, so stored text
        // that does not parse, such as "abc" read as an int, throws to the caller.
        return null == value || value.equals("null") ? def : Integer.parseInt(value);
    }

    public synchronized float getFloat(final String name, final float def) {
        if (null == mContext) {
            return def;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/float/" + name);
        String value = getType(resolver, uri);
        return null == value || value.equals("null") ? def : Float.parseFloat(value);
    }

    public synchronized boolean getBoolean(final String name, final boolean def) {
        if (null == mContext) {
            return def;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/boolean/" + name);
        String value = getType(resolver, uri);
        // Boolean.parseBoolean does not throw: any text other than "true", in any letter case,
        // gives false.
        return null == value || value.equals("null") ? def : Boolean.parseBoolean(value);
    }

    public synchronized long getLong(final String name, final long def) {
        if (null == mContext) {
            return def;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/long/" + name);
        String value = getType(resolver, uri);
        return null == value || value.equals("null") ? def : Long.parseLong(value);
    }

    public synchronized <T> T getJSONObject(String name, Class<T> cl) {
        // A missing key reads as "", which is still passed to the parser. Any exception while
        // parsing returns null instead of propagating.
        String json = getString(name, "");
        try {
            return JSONObject.parseObject(json, cl);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized <T> List<T> getJSONArray(String name, Class<T> cl) {
        String json = getString(name, "");
        try {
            return JSONArray.parseArray(json, cl);
        } catch (Exception e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized Set<String> getStringSet(final String name, final Set<String> def) {
        if (null == mContext) {
            return def;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/string_set/" + name);
        String value = getType(resolver, uri);
        if (null != value && !value.equals("null")) {
            // Text not wrapped in brackets was not written by the set save, so def is returned.
            if (!value.matches("\\[.*\\]")) {
                return def;
            }
            // Example: "[a__COMMA__b, c]" is stripped to "a__COMMA__b, c" and split into two
            // items, and the marker is turned back into commas, giving {"a,b","c"}.
            String[] array = value.substring(1, value.length() - 1).split(", ");
            Set<String> ret = new HashSet();
            for (String strItem : array) {
                ret.add(strItem.replace(COMMA_REPLACEMENT, ","));
            }
            return ret;
        } else {
            return def;
        }
    }

    public synchronized boolean contains(final String key) {
        if (null == mContext) {
            return false;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/contain/" + key);
        String value = getType(resolver, uri);
        // The provider answers the "/contain/" lookup with boolean text; no answer, or "null",
        // counts as absent.
        return null == value || value.equals("null") ? false : Boolean.parseBoolean(value);
    }

    public synchronized void remove(final String key) {
        if (null == mContext) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/long/" + key);
        resolver.delete(uri, null, null);
    }

    public void clear() {
        if (null == mContext) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/clean");
        // A single delete on the "/clean" path asks the provider to drop every stored entry.
        resolver.delete(uri, null, null);
    }

    public synchronized Map<String, ?> getAll() {
        if (null == mContext) {
            return null;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse(Constants.CONTENT_URI + "/get_all");
        // Each row from "/get_all" carries a name, a type tag and a value column, and the type tag
        // decides how the value is read.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        Map<String, Object> all = new HashMap<>();
        try {
        // A null cursor or no rows leaves the map empty; only a missing context makes the method
        // return null.
        if (null != cursor && cursor.moveToFirst()) {
            int cursor_name = cursor.getColumnIndex("cursor_name");
            int cursor_type = cursor.getColumnIndex("cursor_type");
            int cursor_value = cursor.getColumnIndex("cursor_value");
            do {
                String name = cursor.getString(cursor_name);
                String type = cursor.getString(cursor_type);
                Object value = null;
                if (type.equalsIgnoreCase("string")) {
                    value = cursor.getString(cursor_value);
                    // String values that hold the comma marker and are wrapped in brackets are
                    // decoded into a Set, the same way getStringSet does; other strings stay as
                    // text.
                    if (((String) value).contains(COMMA_REPLACEMENT)) {
                        String valueStr = (String) value;
                        if (valueStr.matches("\\[.*\\]")) {
                            String[] array = valueStr.substring(1, valueStr.length() - 1).split(", ");
                            Set<String> ret = new HashSet();
                            for (String strItem : array) {
                                ret.add(strItem.replace(COMMA_REPLACEMENT, ","));
                            }
                            value = ret;
                        }
                    }
                } else if (type.equalsIgnoreCase("boolean")) {
                    // Boolean and string_set rows come back as raw text, not as Boolean or Set
                    // objects. A type tag that matches no branch maps the name to null.
                    value = cursor.getString(cursor_value);
                } else if (type.equalsIgnoreCase("int")) {
                    value = cursor.getInt(cursor_value);
                } else if (type.equalsIgnoreCase("long")) {
                    value = cursor.getLong(cursor_value);
                } else if (type.equalsIgnoreCase("float")) {
                    value = cursor.getFloat(cursor_value);
                } else if (type.equalsIgnoreCase("string_set")) {
                    value = cursor.getString(cursor_value);
                }
                all.put(name, value);
            } while (cursor.moveToNext());
        }
        } finally {
            // Closing in finally releases the cursor even if a read or cast throws partway through
            // the rows.
            if (null != cursor) {
                cursor.close();
            }
        }
        return all;
    }

    private boolean isAppInitialized(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return false;
        }
        return true;
    }

    /**
     * Reads the value from the provider's getType answer. Any exception from the provider becomes
     * null, which callers treat the same as a missing key.
     */
    private String getType(ContentResolver resolver, Uri uri) {
        String value = null;
        try {
            value = resolver.getType(uri);
        } catch (Exception ex) {
            return null;
        }
        return value;
    }
}
