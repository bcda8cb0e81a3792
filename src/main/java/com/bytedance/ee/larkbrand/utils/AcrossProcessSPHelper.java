/*
 * Stores and reads simple string, int and boolean settings through a content provider reached by
 * URIs from CrossProcessHostDataProvider, so values pass through the host rather than local
 * preferences. Writes go through putValueAsync and are fire-and-forget on a background scheduler,
 * while reads run queryValue synchronously on the calling thread. Both paths turn the value into a
 * string, build a URI from tag, type and key, and issue a query. Reads fall back to the caller's
 * default when the lookup fails, so a read right after a write may still see the old value.
 */
package com.bytedance.ee.larkbrand.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.storage.async.Action;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host_bridge.CrossProcessHostDataProvider;

public class AcrossProcessSPHelper {

    public static void putString(final String key, final String value) {
        putValueAsync("sp_set", "type_string", key, value);

    }

    /**
     * The int is sent as its decimal text, for example 42 becomes "42", which getInt later parses
     * back.
     */
    public static void putInt(final String key, int value) {
        putValueAsync("sp_set", "type_int", key, String.valueOf(value));
    }

    public static void putBoolean(final String key, boolean value) {
        putValueAsync("sp_set", "type_boolean", key, String.valueOf(value));
    }

    public static String getString(Context context, String key, String defaultValue) {
        String value = queryValue(context, "sp_get", "type_string", key, defaultValue);
        // A null result from queryValue, whether from a missing row, a key mismatch or an
        // exception, becomes defaultValue.
        return value != null ? value : defaultValue;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // The default is also passed to the provider as text. A stored value that is not a number,
        // such as "abc", throws in parseInt and yields defaultValue.
        String value = queryValue(context, "sp_get", "type_int", key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        String value = queryValue(context, "sp_get", "type_boolean", key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(value)) {
            try {
                // parseBoolean never throws: any text other than "true" (ignoring case) gives
                // false. So a stored "yes" returns false even when defaultValue is true.
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Returns null when context is null, the key is empty, no URI is built, the cursor is empty,
     * the first row's key does not match, or any exception occurs. Callers turn that null into
     * their default.
     */
    private static String queryValue(Context context, String tag, String type, String key, String defaultValue) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                Context appContext = context.getApplicationContext();
                Uri uri;
                // An empty default is left out of the URI, so the shorter overload is used;
                // otherwise the default is appended as an extra argument.
                if (TextUtils.equals(defaultValue, "")) {
                    uri = CrossProcessHostDataProvider.getContentUri(appContext, "sharepreferenceHandler", 3, tag, type, key);
                } else {
                    uri = CrossProcessHostDataProvider.getContentUri(appContext, "sharepreferenceHandler", 4, tag, type, key, defaultValue);
                }

                if (uri != null) {
                    Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                String columnKey = cursor.getString(0);
                                // Only the first row is read. Column 0 must echo the requested key
                                // before column 1 is trusted as the value.
                                if (key.equals(columnKey)) {
                                    return cursor.getString(1);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            // The cursor is closed in every case, including when the key does not
                            // match or reading throws.
                            cursor.close();
                        }
                    }
                }

                return null;
            } catch (Exception e) {

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Empty keys are dropped silently. Since the caller supplies no Context, the application
     * context is taken from AppbrandContext when the action runs.
     */
    private static void putValueAsync(final String tag, final String type, final String key, final String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Observable.create(new Action() {
            @Override
            public void act() {
                Context context = AppbrandContext.getInst().getApplicationContext();
                try {
                    Uri uri;
                    if (TextUtils.equals(value, "")) {
                        uri = CrossProcessHostDataProvider.getContentUri(context, "sharepreferenceHandler", 3, tag, type, key);
                    } else {
                        uri = CrossProcessHostDataProvider.getContentUri(context, "sharepreferenceHandler", 4, tag, type, key, value);
                    }
                    if (uri != null){
                        // The write happens as a side effect of the query. The cursor's contents
                        // are ignored, and it is closed straight away.
                        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).schudleOn(Schedulers.shortIO()).subscribeSimple();
    }
}
