package com.tt.miniapphost.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Image helpers of the runtime.
 */
public class ImageUtil {
    /** The path of the media store's thumbnail of a video, or null when it has none. */
    public static String getVideoThumbPath(Context context, int videoId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                    new String[]{String.valueOf(videoId)}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
