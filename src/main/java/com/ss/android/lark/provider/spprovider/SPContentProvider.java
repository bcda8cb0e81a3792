/*
 * Stores one SharedPreferences file behind a content provider, so other processes read and write
 * it through URIs. The first path segment names a type or action and the second names a key. Reads
 * go through getType and query, writes through update or insert, and removals through delete.
 * Every write commits synchronously before returning.
 */
package com.ss.android.lark.provider.spprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Keeps the app-wide preferences for all processes. Paths: /TYPE/KEY written by update with
 * "value"; the value read back through getType (null when absent); /contain/KEY answers "true" or
 * "false"; delete of /TYPE/KEY removes the key, of /clean every key; query of /get_all lists
 * name, type and value of each key.
 */
public class SPContentProvider extends ContentProvider {

    private static final String PREFERENCES_NAME = "lark_global_sp";

    private SharedPreferences preferences() {
        // The preferences are opened on each call rather than kept in a field.
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        List<String> path = uri.getPathSegments();
        // Fewer than two segments, as in /get_all, give null.
        if (path.size() < 2) {
            return null;
        }
        String type = path.get(0);
        String key = path.get(1);
        SharedPreferences preferences = preferences();
        if ("contain".equals(type)) {
            // Example: /contain/foo answers "true" or "false". Any other first segment returns the
            // stored value as text, whatever its stored type.
            return String.valueOf(preferences.contains(key));
        }
        Object value = preferences.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        // Without a key or values, update returns 0 and writes nothing.
        if (path.size() < 2 || values == null) {
            return 0;
        }
        String type = path.get(0);
        String key = path.get(1);
        SharedPreferences.Editor editor = preferences().edit();
        // A null or absent "value" removes the key instead, so update can also delete.
        if (values.get("value") == null) {
            editor.remove(key);
        } else if ("boolean".equals(type)) {
            editor.putBoolean(key, values.getAsBoolean("value"));
        } else if ("int".equals(type)) {
            editor.putInt(key, values.getAsInteger("value"));
        } else if ("long".equals(type)) {
            editor.putLong(key, values.getAsLong("value"));
        } else if ("float".equals(type)) {
            editor.putFloat(key, values.getAsFloat("value"));
        } else {
            // Any other type name, "string" included, stores the value as a string.
            editor.putString(key, values.getAsString("value"));
        }
        // commit rather than apply, so the write is finished when update returns. It reports 1
        // whatever was written.
        editor.commit();
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert is update under another name, and the given uri comes back unchanged.
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 1 && "clean".equals(path.get(0))) {
            // Keys are counted before clearing, so the caller learns how many were removed.
            int count = preferences().getAll().size();
            preferences().edit().clear().commit();
            return count;
        }
        // The type segment is ignored here. Example: /int/count removes count and returns 1, or
        // returns 0 if count was absent.
        if (path.size() < 2 || !preferences().contains(path.get(1))) {
            return 0;
        }
        preferences().edit().remove(path.get(1)).commit();
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"cursor_name", "cursor_type", "cursor_value"});
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            Object value = entry.getValue();
            // The type names match the ones update reads, so each row can be written back through
            // /TYPE/KEY. Any other value class, string sets included, is labelled string.
            String type = value instanceof Boolean ? "boolean" : value instanceof Integer ? "int"
                    : value instanceof Long ? "long" : value instanceof Float ? "float" : "string";
            cursor.addRow(new Object[]{entry.getKey(), type, value});
        }
        return cursor;
    }
}
