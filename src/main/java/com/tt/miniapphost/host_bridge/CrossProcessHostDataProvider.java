/*
 * Carries a mini app process request across to the host process as a content provider query.
 * getContentUri encodes the handler type as the first path segment and the string arguments as
 * numbered query parameters. query decodes them back into a list and hands it to
 * CrossProcessHelper, whose cursor becomes the answer. The insert, update, delete and getType
 * methods do nothing.
 */
package com.tt.miniapphost.host_bridge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a request of the mini app process to the host process: the type names the host data
 * handler, the arguments travel in the uri, and the handler's cursor is the answer.
 */
public class CrossProcessHostDataProvider extends ContentProvider {
    /**
     * The authority is the package name plus this suffix, so each host app answers only under its
     * own name.
     */
    private static final String AUTHORITY_SUFFIX = ".tma.hostdata";
    private static final String KEY_COUNT = "count";
    private static final String KEY_ARG = "arg";

    public static String getAuthority(Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    /** content://<authority>/<type>?count=n&arg0=..&arg1=..; null when fewer args than count. */
    public static Uri getContentUri(Context context, String type, int count, String... args) {
        if (context == null || type == null || args == null || args.length < count) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(getAuthority(context))
                .appendPath(type).appendQueryParameter(KEY_COUNT, String.valueOf(count));
        for (int i = 0; i < count; i++) {
            // Null arguments travel as "", so the receiving side cannot tell null from an empty
            // string.
            builder.appendQueryParameter(KEY_ARG + i, args[i] == null ? "" : args[i]);
        }
        return builder.build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Only the first path segment is read as the handler type; any further segments are
        // ignored.
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            return null;
        }
        int count;
        try {
            // A missing count makes parseInt(null) throw, and so does a non-number; either way the
            // query answers null.
            count = Integer.parseInt(uri.getQueryParameter(KEY_COUNT));
        } catch (Exception e) {
            return null;
        }
        List<String> args = new ArrayList<>();
        // A zero or negative count gives an empty argument list rather than an error.
        for (int i = 0; i < count; i++) {
            String arg = uri.getQueryParameter(KEY_ARG + i);
            // An argument the uri lacks becomes "", the same as an argument sent as null.
            args.add(arg == null ? "" : arg);
        }
        // Handlers run with the application context; the answer is null when no handler has this
        // type.
        return CrossProcessHelper.handle(getContext().getApplicationContext(), segments.get(0), args);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
