/*
 * Queries the external media store through a CursorLoader owned by the caller's activity and turns
 * the resulting cursor into the picker's directory list. loadPhotoDirectories reads the gif and
 * video switches from the bundle and restarts a fixed loader built by createLoader. It hands each
 * finished cursor to readDirectories, whose list goes to the callback with the combined directory
 * first, then one directory per media bucket.
 */
package com.ss.android.lark.widget.photo_picker.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoDirectory;
import com.ss.android.lark.widgets.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures (with "SHOW_VIDEO" also videos; gifs only with "SHOW_GIF") from the
 * media store, newest first, by folder. The first directory holds all of them.
 */
public class MediaStoreHelper {

    public static final int INDEX_ALL_PHOTOS = 0;
    /**
     * A fixed id, so a later call in the same activity replaces the earlier loader instead of
     * running beside it.
     */
    private static final int LOADER_ID = 0x7070;

    public interface PhotosResultCallback {
        void onPhotosLoaded(List<PhotoDirectory> directories);
    }

    public static void loadPhotoDirectories(final FragmentActivity activity, Bundle args,
                                            final PhotosResultCallback callback) {
        if (activity == null) {
            return;
        }
        final boolean showGif = args != null && args.getBoolean("SHOW_GIF", false);
        final boolean showVideo = args != null && args.getBoolean("SHOW_VIDEO", false);
        // The loader and callbacks capture the application context, so they do not hold on to the
        // activity itself.
        final Context context = activity.getApplicationContext();
        // restartLoader discards any loader already under LOADER_ID, so the new switches take
        // effect even when a loader exists.
        activity.getSupportLoaderManager().restartLoader(LOADER_ID, args, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                return createLoader(context, showGif, showVideo);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                if (callback != null) {
                    // Runs each time a load finishes. A null cursor still yields a list holding
                    // just the combined directory.
                    callback.onPhotosLoaded(readDirectories(context, data));
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    static Loader<Cursor> createLoader(Context context, boolean showGif, boolean showVideo) {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED
        };
        // The type tests sit in parentheses because AND binds tighter than OR; without them the
        // gif and size filters would apply only to videos. With video on and gifs off, the
        // selection is (media_type=? OR media_type=?) AND mime_type!=? AND _size>0, with the
        // arguments image type, video type and image/gif.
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
        selection.append(" AND " + MediaStore.MediaColumns.SIZE + ">0");
        return new CursorLoader(context, uri, projection, selection.toString(),
                selectionArgs.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    static List<PhotoDirectory> readDirectories(Context context, Cursor data) {
        List<PhotoDirectory> directories = new ArrayList<>();
        PhotoDirectory all = new PhotoDirectory();
        all.setId("ALL");
        all.setName(context.getString(R.string.__picker_all_image));
        Map<String, PhotoDirectory> byBucket = new LinkedHashMap<>();
        if (data != null && data.moveToFirst()) {
            do {
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (TextUtils.isEmpty(path)) {
                    // In a do-while, continue jumps to moveToNext, so a row without a file path is
                    // skipped rather than ending the scan.
                    continue;
                }
                Photo photo = new Photo(
                        data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
                        path,
                        data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                        data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                        data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)),
                        data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)),
                        data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)));
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                // The map is a LinkedHashMap, so folders come out in the order their first row is
                // seen. Because rows are newest first, a folder with newer media sorts earlier. A
                // null bucket id is a valid key and groups such rows together.
                PhotoDirectory directory = byBucket.get(bucketId);
                if (directory == null) {
                    directory = new PhotoDirectory();
                    directory.setId(bucketId);
                    directory.setName(data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
                    // Only a bucket's first row sets its date, which under the descending sort is
                    // the folder's newest item.
                    directory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)));
                    byBucket.put(bucketId, directory);
                }
                directory.addPhoto(photo);
                // Each photo goes into both its folder and the combined directory, so the combined
                // one holds every row that has a path.
                all.addPhoto(photo);
            } while (data.moveToNext());
        }
        // Inserted at index 0 of the still-empty list, which matches INDEX_ALL_PHOTOS.
        directories.add(INDEX_ALL_PHOTOS, all);
        directories.addAll(byBucket.values());
        return directories;
    }
}
