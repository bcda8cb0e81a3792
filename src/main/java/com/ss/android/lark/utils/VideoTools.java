package com.ss.android.lark.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A video's facts and cover frame, read with the device's media retriever, and its compression for
 * sending. There is no media engine in this build: compressing hands the file on as it is.
 */
public class VideoTools {

    /**
     * Fills info: 0 width, 1 height, 2 rotation in degrees, 6 bitrate in kbit/s, 7 frame rate. Entries
     * the retriever does not know stay as they were.
     */
    public static void getVideoFileInfo(String path, int[] info) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info[0] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), info[0]);
            info[1] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), info[1]);
            info[2] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), info[2]);
            info[6] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE), info[6] * 1000) / 1000;
            info[7] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE), info[7]);
        } catch (RuntimeException e) {
            Log.e("cannot read video info: " + path, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The video's first frame, or null when it cannot be read. */
    public static Bitmap getVideoFrames(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            Log.e("cannot read video frame: " + path, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the video to target for sending and answers target's path. The size, bitrate and frame
     * rate asked for need a media engine, which this build has not: the file goes on as it is.
     */
    public static void startCompress(Context context, String source, String target, int width, int height,
                                     int bitrate, int frameRate, IGetDataCallback<String> callback) {
        try {
            if (target == null || target.equals(source)) {
                callback.onSuccess(source);
                return;
            }
            File out = new File(target);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.copy(new File(source).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            callback.onSuccess(target);
        } catch (IOException | RuntimeException e) {
            callback.onError(new ErrorResult("cannot compress video " + source, e));
        }
    }
}
