// Stands in for com.ss.android.ttve.nativePort.TEVideoUtils, the native video utilities of the maker's
// video SDK (not served): video file facts and frames, read with Android's MediaMetadataRetriever.
package com.ss.android.ttve.nativePort;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class TEVideoUtils {

    /** Returned for a file that cannot be read as a video. */
    public static final int ERROR_INVALID_FILE = -100;

    /**
     * Fills info with width, height, rotation, duration (ms) and bit rate.
     *
     * @return 0, or a negative error code
     */
    public static int getVideoFileInfo(String file, int[] info) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            int[] values = {
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))};
            if (info != null) {
                System.arraycopy(values, 0, info, 0, Math.min(values.length, info.length));
            }
            return values[0] > 0 && values[1] > 0 ? 0 : ERROR_INVALID_FILE;
        } catch (RuntimeException e) {
            return ERROR_INVALID_FILE;
        } finally {
            release(retriever);
        }
    }

    /** @return 0 when the file is a video that can be imported, a negative error code otherwise */
    public static int isCanImport(String file) {
        return getVideoFileInfo(file, new int[5]);
    }

    /**
     * Extracts the frames at the given times (ms) and hands each to the callback, until it asks to stop.
     *
     * @return 0, or a negative error code
     */
    public static int getVideoFrames(String file, int[] timestamps, WeakReference<TEVideoUtilsCallback> callbackRef) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            for (int ms : timestamps) {
                TEVideoUtilsCallback callback = callbackRef == null ? null : callbackRef.get();
                if (callback == null) {
                    break;
                }
                Bitmap bitmap = retriever.getFrameAtTime(ms * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap == null) {
                    continue;
                }
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(buffer);
                buffer.rewind();
                if (!callback.onFrameAvailable(buffer, bitmap.getWidth(), bitmap.getHeight(), ms)) {
                    break;
                }
            }
            return 0;
        } catch (RuntimeException e) {
            return ERROR_INVALID_FILE;
        } finally {
            release(retriever);
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
