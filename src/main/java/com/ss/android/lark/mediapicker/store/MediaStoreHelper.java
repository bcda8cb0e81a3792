/*
 * Builds a media-store query from the gif and video flags in the caller's bundle, runs it through
 * a support loader, and turns the returned rows into folders handed to the callback.
 * loadMediaFolders reads the flags and restarts the loader, createLoader builds the selection from
 * them, and readFolders walks the cursor. Each media goes both into its bucket's folder and into
 * an "ALL" folder that is placed first and marked checked.
 */
package com.ss.android.lark.mediapicker.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images (and, with "SHOW_VIDEO", videos; gifs only with "SHOW_GIF") from the
 * media store, newest first, grouped by folder. The first folder holds all media.
 */
public class MediaStoreHelper {

    /**
     * Index of the all-media folder in the list readFolders returns, which holds only when that
     * list is not empty.
     */
    public static final int INDEX_ALL_MEDIA = 0;
    private static final int LOADER_ID = 0x6d70;

    public interface PhotosResultCallback {
        void onResult(List<LocalMediaFolder> localMediaFolders);
    }

    public static void loadMediaFolders(LoaderManager loaderManager, final Context context, Bundle args,
                                        final PhotosResultCallback callback) {
        // A null args bundle turns off both flags, so only non-gif images are queried.
        final boolean showGif = args != null && args.getBoolean("SHOW_GIF", false);
        final boolean showVideo = args != null && args.getBoolean("SHOW_VIDEO", false);
        // restartLoader drops any loader already running under this id, so each call queries again
        // with the current flags instead of reusing an earlier cursor.
        loaderManager.restartLoader(LOADER_ID, args, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                return createLoader(context, showGif, showVideo);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // With no callback the cursor is never read.
                if (callback != null) {
                    callback.onResult(readFolders(context, data));
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * Example: showVideo true and showGif false gives "(media_type=? OR media_type=?) AND
     * mime_type!=? AND _size>0" with the image type, the video type and "image/gif" as arguments;
     * the parentheses make the gif and size conditions apply to both media types.
     */
    static Loader<Cursor> createLoader(Context context, boolean showGif, boolean showVideo) {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED
        };
        StringBuilder selection = new StringBuilder("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (showVideo) {
            selection.append(" OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        selection.append(")");
        if (!showGif) {
            selection.append(" AND " + MediaStore.MediaColumns.MIME_TYPE + "!=?");
            selectionArgs.add("image/gif");
        }
        // Rows with a size of zero or no size are left out.
        selection.append(" AND " + MediaStore.MediaColumns.SIZE + ">0");
        return new CursorLoader(context, uri, projection, selection.toString(),
                selectionArgs.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    /**
     * Returns an empty list for a null cursor, and also when no row has a path, so callers must
     * check before reading INDEX_ALL_MEDIA.
     */
    static List<LocalMediaFolder> readFolders(Context context, Cursor data) {
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (data == null) {
            return folders;
        }
        LocalMediaFolder all = new LocalMediaFolder("ALL", context.getString(R.string.Lark_MediaPicker_AllMedia));
        // A LinkedHashMap keeps buckets in the order their first row appears; as rows come newest
        // first, the folder whose newest media is most recent comes first.
        Map<String, LocalMediaFolder> byBucket = new LinkedHashMap<>();
        if (data.moveToFirst()) {
            do {
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // In a do-while, continue jumps to the while condition, so the cursor still
                // advances past a row without a path.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                LocalMedia media = new LocalMedia(
                        data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
                        path,
                        data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                        data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)),
                        data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)),
                        data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)),
                        data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                String bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                LocalMediaFolder folder = byBucket.get(bucketId);
                if (folder == null) {
                    folder = new LocalMediaFolder(bucketId, bucketName);
                    byBucket.put(bucketId, folder);
                }
                // The same LocalMedia object is shared by its bucket folder and the all-media
                // folder.
                folder.addLocalMedia(media);
                all.addLocalMedia(media);
            } while (data.moveToNext());
        }
        // Bucket folders are added only together with the all-media folder, so the list is either
        // empty or starts with it.
        if (all.getLocalMediaNum() > 0) {
            all.setChecked(true);
            folders.add(INDEX_ALL_MEDIA, all);
            folders.addAll(byBucket.values());
        }
        return folders;
    }
}
