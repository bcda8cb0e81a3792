/*
 * Stores and reads preference values through a content provider rather than a local file, so every
 * read and write is a ContentResolver call. Each value's URI is CONTENT_URI plus a type segment
 * and the key; writes send the value in the "value" column through update, and reads come back as
 * the string returned from getType, which each getter parses to its type. Objects and lists are
 * turned into JSON with fastjson and stored as strings, and getAll rebuilds a map from a cursor of
 * name, type and value columns.
 */
package com.ss.android.lark.util.share_preference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.provider.spprovider.ConstantUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class SPHelper {

    private Context context;
    /**
     * Marks a comma that sat inside an element when a string set was flattened to text; getAll
     * turns it back into ", ".
     */
    public final String separator = "__COMMA__";

    private SPHelper() {
        // SpInit must already hold a context when getInstance is first called, since the holder
        // builds the instance then and keeps that context for good.
        context = SpInit.getContext();
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call;
     * class initialization makes that thread-safe.
     */
    static class SingleHolder {
        public final static SPHelper instance = new SPHelper();

        private SingleHolder() {
        }
    }

    public static SPHelper getInstance() {
        return SingleHolder.instance;
    }


    public void setBoolean(String key, Boolean value) {
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/boolean/" + key);
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        // The value's type is carried only by the URI segment; no selection or arguments are
        // passed.
        context.getContentResolver().update(uri, contentValues, null, null);
    }

    public void setString(String key, String value) {
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/string/" + key);
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        context.getContentResolver().update(uri, contentValues, null, null);
    }

    public void setInt(String key, Integer value) {
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/int/" + key);
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        context.getContentResolver().update(uri, contentValues, null, null);
    }

    public void setLong(String key, Long value) {
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/long/" + key);
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        context.getContentResolver().update(uri, contentValues, null, null);
    }

    public void setFloat(String key, Float value) {
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/float/" + key);
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        context.getContentResolver().update(uri, contentValues, null, null);
    }

    public void setObject(String key, Object value) {
        try {
            // Any serialization exception is swallowed, so a failed write leaves the previous
            // value in place and tells the caller nothing.
            setString(key, JSONObject.toJSONString(value));
        } catch (Exception e) {
        }
    }


    public void setList(String key, List list) {
        try {
            setString(key, JSONArray.toJSONString(list));
        } catch (Exception e) {
        }
    }

    public String getString(String key, String defaultVal) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/string/" + key);
        String type = queryType(contentResolver, uri);
        // A null from the provider, a failed query, and the literal text "null" all count as
        // absent and give defaultVal; any other text, including an empty one, is returned as
        // stored.
        if (type != null && !type.equals("null")) {
            return type;
        } else {
            return defaultVal;
        }
    }

    public int getInt(String key, int defaultVal) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/int/" + key);
        String type = queryType(contentResolver, uri);
        if (type != null && !type.equals("null")) {
            // Text that isn't a decimal int, such as "12a", makes parseInt throw
            // NumberFormatException out to the caller; the default is used only for an absent
            // value.
            return Integer.parseInt(type);
        } else {
            return defaultVal;
        }
    }

    public float getFloat(String key, float defaultVal) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/float/" + key);
        String type = queryType(contentResolver, uri);
        if (type != null && !type.equals("null")) {
            return Float.parseFloat(type);
        } else {
            return defaultVal;
        }
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/boolean/" + key);
        String type = queryType(contentResolver, uri);
        if (type != null && !type.equals("null")) {
            // parseBoolean gives true only for "true" ignoring case; any other stored text reads
            // as false, not as defaultVal.
            return Boolean.parseBoolean(type);
        } else {
            return defaultVal;
        }

    }

    public long getLong(String key, long defaultVal) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/long/" + key);
        String type = queryType(contentResolver, uri);
        if (type != null && !type.equals("null")) {
            return Long.parseLong(type);
        } else {
            return defaultVal;
        }
    }


    public <T> T getObject(String key, Class<T> clazz) {

        // An absent key is read as the empty string and handed to fastjson; whatever it returns
        // goes back, and any parse exception yields null.
        String s = getString(key, "");
        try {
            return JSONObject.parseObject(s, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        try {
            // Mirrors getObject: the stored JSON array text is parsed element by element into
            // clazz, and any exception yields null.
            return JSONArray.parseArray(getString(key, ""), clazz);
        } catch (Exception e) {
            return null;
        }
    }


    public boolean contains(String key) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/contain/" + key);
        String type = queryType(contentResolver, uri);
        // The /contain/ answer is parsed with parseBoolean, so only "true" text means present; a
        // failed query or "null" gives false.
        if (type != null && !type.equals("null")) {
            return Boolean.parseBoolean(type);
        } else {
            return false;
        }
    }

    public void remove(String key) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/long/" + key);
        // Deletion goes through the provider's delete with no selection; nothing reports whether a
        // key was removed.
        contentResolver.delete(uri, null, null);
    }


    public void clear() {
        ContentResolver resolver = context.getContentResolver();
        // Clears with a single delete on the /clean path rather than one per key.
        Uri uri = Uri.parse(ConstantUtil.CONTENT_URI + "/clean");
        resolver.delete(uri, null, null);
    }


    public Map<String, ?> getAll() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri astControllerUri = Uri.parse(ConstantUtil.CONTENT_URI + "/get_all");
        Cursor astControllerCursor = contentResolver.query(astControllerUri, null, null, null, null);
        Map<String, Object> map = new HashMap<>();
        try {
        // A null cursor or one with no rows leaves the map empty.
        if (astControllerCursor != null && astControllerCursor.moveToFirst()) {
            int nameColumn = astControllerCursor.getColumnIndex("cursor_name");
            int typeColumn = astControllerCursor.getColumnIndex("cursor_type");
            int valueColumn = astControllerCursor.getColumnIndex("cursor_value");
            do {
                String name = astControllerCursor.getString(nameColumn);
                String type = astControllerCursor.getString(typeColumn);
                Object ret = null;
                if (type.equalsIgnoreCase("string")) {
                    String realValue = astControllerCursor.getString(valueColumn);
                    // a string shaped like "[a, b]" holding the separator is a stored string set
                    if (realValue.contains(separator) && realValue.matches("\\[.*\\]")) {
                        // For "[a__COMMA__b, c]" the brackets are stripped to "a__COMMA__b, c",
                        // split on ", " into "a__COMMA__b" and "c", and the separator restored,
                        // giving the set {"a, b", "c"}.
                        String[] split = realValue.substring(1, realValue.length() - 1).split(", ");
                        HashSet<String> set = new HashSet<>();
                        ret = set;
                        for (String s : split) {
                            set.add(s.replace(separator, ", "));
                        }
                    } else {
                        ret = realValue;
                    }
                } else if (type.equalsIgnoreCase("boolean")) {
                    // Boolean and string_set entries go into the map as their raw text, not
                    // parsed; a type matching no branch maps its name to null.
                    ret = astControllerCursor.getString(valueColumn);
                } else if (type.equalsIgnoreCase("int")) {
                    ret = astControllerCursor.getInt(valueColumn);
                } else if (type.equalsIgnoreCase("long")) {
                    ret = astControllerCursor.getLong(valueColumn);
                } else if (type.equalsIgnoreCase("float")) {
                    ret = astControllerCursor.getFloat(valueColumn);
                } else if (type.equalsIgnoreCase("string_set")) {
                    ret = astControllerCursor.getString(valueColumn);
                }

                map.put(name, ret);
            } while (astControllerCursor.moveToNext());
        }
        } finally {
            // Closed in finally so an exception while reading rows still releases the cursor.
            if (astControllerCursor != null) {
                astControllerCursor.close();
            }
        }

        return map;

    }

    // the provider returns the stored value through getType
    private String queryType(ContentResolver contentResolver, Uri uri) {
        try {
            // Any exception from the provider becomes null, which callers treat as an absent
            // value.
            return contentResolver.getType(uri);
        } catch (Exception e) {
            return null;
        }
    }
}
