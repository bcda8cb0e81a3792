package com.ss.android.lark.mediapicker.utils;

import android.text.TextUtils;

/**
 * Kinds of media by MIME type: image, gif (an image too) and video.
 */
public class MediaMimeType {

    public static final String MIME_TYPE_IMAGE = "image/jpeg";
    public static final String MIME_TYPE_GIF = "image/gif";
    public static final String MIME_TYPE_VIDEO = "video/mp4";

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isGif(String mimeType) {
        return mimeType != null && (mimeType.equals(MIME_TYPE_GIF) || mimeType.equals("image/GIF"));
    }

    /**
     * Images and videos never mix; two images (a gif among them) or two videos are the same type.
     */
    public static boolean isSameType(String oldMimeType, String newMimeType) {
        if (TextUtils.isEmpty(oldMimeType) || TextUtils.isEmpty(newMimeType)) {
            return false;
        }
        return isVideo(oldMimeType) == isVideo(newMimeType);
    }
}
