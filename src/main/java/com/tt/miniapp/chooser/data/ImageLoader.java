/*
 * Loads image rows from MediaStore through a CursorLoader and, when the load finishes, groups them
 * into folders for the DataCallback. Each image is added twice: to the all folder and to the
 * folder of its parent directory. Folders after the first keep the order in which their
 * directories first appear, which with the date sort is the order of each directory's newest
 * image.
 */
package com.tt.miniapp.chooser.data;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tt.miniapphost.entity.Folder;
import com.tt.miniapphost.entity.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's images, newest first, into folders: the first holds all of them, then one per
 * directory.
 */
public class ImageLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Column order matters: onLoadFinished reads these by index 0 to 4.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID};

    private final Context mContext;
    private final DataCallback mCallback;

    public ImageLoader(Context context, DataCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Folder all = new Folder("all");
        Map<String, Folder> folders = new LinkedHashMap<>();
        // A null cursor still calls back, with just the empty all folder.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                Media media = new Media(path, cursor.getString(1), cursor.getLong(2), 1, cursor.getLong(3), cursor.getInt(4));
                all.addMedias(media);
                // Keyed by the parent directory's name only, not its full path; a null path or a
                // path with no parent goes under the empty name.
                String dir = path != null && new File(path).getParentFile() != null ? new File(path).getParentFile().getName() : "";
                Folder folder = folders.get(dir);
                if (folder == null) {
                    folder = new Folder(dir);
                    folders.put(dir, folder);
                }
                folder.addMedias(media);
            }
        }
        ArrayList<Folder> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        // Runs on every finished load, so a changed MediaStore may bring the callback a new list.
        mCallback.onData(result);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
