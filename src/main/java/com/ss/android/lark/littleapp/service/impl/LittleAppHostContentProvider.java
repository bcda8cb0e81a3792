/*
 * Content provider that works as a cross-process channel rather than a data store. At creation it
 * wraps the singleton host stub in a binder cursor, and every query returns that same cursor
 * whatever its arguments, so a caller in another process can take the binder from the cursor's
 * extras. Insert, update, delete and type lookups do nothing.
 */
package com.ss.android.lark.littleapp.service.impl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ss.android.lark.littleapp.ILittleAppHost;

/**
 * 小程序 Host content provider(相当于提供一个跨进程的消息通道)
 */
public class LittleAppHostContentProvider extends ContentProvider {
    ILittleAppHost.Stub hostStub;
    private Cursor cursor ;
    @Override
    public boolean onCreate() {
       hostStub =  LittleAppHostProvider.getInstance();
        // One cursor is built once and shared by all queries.
        cursor = BinderCursor.create(hostStub);
        return true;
    }

    @Nullable @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s,
            @Nullable String[] strings1, @Nullable String s1) {

        Log.d("LittleAppHostCP", "query: called, cursor = " + cursor);
        return cursor;
    }

  @Nullable @Override public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable @Override public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
    return null;
  }

  @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
  }

  @Override public int update(@NonNull Uri uri, @Nullable ContentValues contentValues,
      @Nullable String s, @Nullable String[] strings) {
    return 0;
  }

}
