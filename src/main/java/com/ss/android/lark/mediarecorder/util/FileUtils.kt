/*
 * Small file helpers for the recorder: creating a directory, writing a bitmap as a JPEG, deleting
 * a file, and asking the media scanner to index a file. The helpers that take a nullable path
 * return early on null or empty input.
 */
package com.ss.android.lark.mediarecorder.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    @JvmStatic
    fun createDirectory(path: String) {
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, filePath: String?): String? {
        if (bitmap == null || filePath.isNullOrEmpty()) {
            return null
        }
        val file = File(filePath)
        try {
            // Writes a JPEG at quality 95, and `use` closes the stream. The path is returned only
            // when compress reports success. Otherwise the result is null, including when opening
            // or writing the file throws.
            return if (FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                }) {
                filePath
            } else {
                null
            }
        } catch (exception: Exception) {

        }
        return null
    }

    @JvmStatic
    fun deleteFile(filePath: String?): Boolean {
        if (!filePath.isNullOrEmpty()) {
            return try {
                File(filePath).delete()
            } catch (exception: Exception) {
                Log.e("FileUtils", exception.message)
                false
            }
        }
        return false
    }

    @JvmStatic
    fun scanMediaFile(context: Context, videoPath: String?) {
        if (videoPath.isNullOrEmpty()) {
            return
        }
        // The broadcast is asynchronous, so the file may not be queryable right after this
        // returns; getMediaInfo polls for that reason.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(videoPath))))
    }
}
