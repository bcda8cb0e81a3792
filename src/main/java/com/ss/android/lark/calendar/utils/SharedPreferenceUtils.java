package com.ss.android.lark.calendar.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Lists kept as JSON arrays in the app's shared preferences (e.g. the places picked lately). An
 * item is kept as a JSON object of its own fields (strings, numbers and booleans), so a reader
 * finds each value under the field's name.
 */
public class SharedPreferenceUtils {

    public static JSONArray getJsonArray(Context context, String fileName, String key) {
        String stored = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            return new JSONArray(stored);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveJsonArray(Context context, String fileName, String key, List<?> items) {
        JSONArray array = new JSONArray();
        for (Object item : items) {
            if (item != null) {
                array.put(toJson(item));
            }
        }
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, array.toString()).apply();
    }

    private static JSONObject toJson(Object item) {
        JSONObject object = new JSONObject();
        for (Field field : item.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            Class<?> type = field.getType();
            if (!type.isPrimitive() && type != String.class) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(item);
                if (value != null) {
                    object.put(field.getName(), value);
                }
            } catch (IllegalAccessException | JSONException ignored) {
                // A field that cannot be read or written is left out of the stored item.
            }
        }
        return object;
    }
}
