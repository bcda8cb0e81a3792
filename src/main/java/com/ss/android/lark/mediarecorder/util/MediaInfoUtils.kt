/*
 * Looks up a video file's MediaStore record and turns it into a Media. getMediaInfo queries once,
 * starts a media scan if nothing is found, then queries again until a row appears or the retries
 * run out. queryMediaInfo does a single lookup by exact path.
 */
package com.ss.android.lark.mediarecorder.util

import android.content.Context
import android.os.SystemClock
import android.provider.MediaStore
import com.ss.android.lark.mediarecorder.entity.Media

/**
 * Returns null for a null path, or when no matching row appears before the retries are used up.
 */
fun getMediaInfo(context: Context, path: String?): Media? {
    val videoPath = path ?: return null
    var media = queryMediaInfo(context, videoPath)
    if (media == null) {
        // Not indexed yet: ask the media scanner to index the file, then poll for it
        FileUtils.scanMediaFile(context, videoPath)
    }
    // Up to 15 retries 200 ms apart, so an unindexed file can block the calling thread for about
    // 15 × 200 ms = 3 s before null is returned. An already indexed file skips the loop entirely.
    var retryCount = 0
    while (media == null && retryCount < 15) {
        SystemClock.sleep(200)
        media = queryMediaInfo(context, videoPath)
        ++retryCount
    }
    return media
}

private fun queryMediaInfo(context: Context, path: String): Media? {
    val videoColumns = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION)
    val uri = MediaStore.Files.getContentUri("external")
    // Matches rows by exact stored path and only accepts videos with a positive size, so a
    // zero-byte entry is not returned.
    val selection = "media_type=? AND _size>0 AND _data=?"
    val selectionArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(), path)
    val cursor = context.contentResolver.query(uri, videoColumns, selection, selectionArgs, null) ?: return null
    return cursor.use {
        if (it.moveToFirst()) {
            val id = it.getInt(it.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            val dbPath = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
            val mimeType = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE))
            it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
            val width = it.getInt(it.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH))
            val height = it.getInt(it.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT))
            val size = it.getLong(it.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
            val duration = it.getInt(it.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
            // Constructor order differs from the read order: duration comes before width and
            // height.
            val media = Media(id, dbPath, mimeType, duration, width, height, size)
            return@use media
        } else {
            return@use null
        }
    }
}
