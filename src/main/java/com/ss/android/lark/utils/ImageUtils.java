/*
 * Helpers for picking and showing images: they classify a file or byte array by matching its first
 * 12 bytes against known signatures, reject selected paths at or above a 10 MiB cap, fit width and
 * height into min/max bounds, and build a figure tag. getFileImageType reads the bytes and passes
 * them to getBytesImageType. All the resize methods return a two-element array indexed by WIDTH
 * and HEIGHT. The Context-based resize and the two size getters pass their values through UIUtils
 * conversions.
 */
package com.ss.android.lark.utils;

import android.content.Context;

import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.storage.io.ClosableUtils;
import com.ss.android.lark.storage.io.StreamUtil;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ImageUtils {
    /**
     * Sizes in dip, passed through UIUtils.a by getImageMaxSize and getImageMinSize.
     */
    public static final int IMAGE_MAX_SIZE_IN_DIP = 240;
    public static final int IMAGE_MIN_SIZE_IN_DIP = 100;

    // 最大只能选择10M
    private static final int MAX_IMAGE_SIZE = 10 * 1024 * 1024;

    /**
     * Index of the width in every size array these methods return; HEIGHT is the other index.
     */
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;

    /**
     * getValue returns the lowercase label given to each constant.
     */
    public enum ImageType {
        TYPE_JPG("jpg"),
        TYPE_PNG("png"),
        TYPE_GIF("gif"),
        TYPE_TIFF("tiff"),
        TYPE_BMP("bmp"),
        TYPE_WEBP("webp"),
        TYPE_ICO("ico"),
        TYPE_UNKNOWN("unknown");
        String value;

        ImageType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Reads at most 12 bytes; if the read throws or the file is shorter, the unread bytes stay
     * zero and the buffer is still classified. The stream is handed to ClosableUtils.a in finally,
     * whether or not the read succeeds.
     */
    public static ImageType getFileImageType(File file) {
        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[12];
        try {
            fileInputStream = new FileInputStream(file);
            fileInputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ClosableUtils.a(fileInputStream);
        }
        return getBytesImageType(buffer);

    }

    public static ImageType getBytesImageType(byte[] bytes) {
        //直接读取前12个字节判断格式
        byte[] src = new byte[12];
        // The input must hold at least 12 bytes, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(bytes, 0, src, 0, 12);
        String xSrc = StreamUtil.a(src).toUpperCase();

        //使用contains判断，可能会有非法图片被误判
        if (xSrc.contains("FFD8FF")) {
            return ImageType.TYPE_JPG;
        } else if (xSrc.contains("89504E47")) {
            return ImageType.TYPE_PNG;
        } else if (xSrc.contains("47494638")) {
            return ImageType.TYPE_GIF;
        } else if (xSrc.contains("49492A00") || xSrc.contains("4D4D002A")) {
            return ImageType.TYPE_TIFF;
        } else if (xSrc.contains("424D")) {
            return ImageType.TYPE_BMP;
        } else if (xSrc.startsWith("52494646") && xSrc.endsWith("57454250")) {
            return ImageType.TYPE_WEBP;
        } else if (xSrc.contains("00000100") || xSrc.contains("00000200")) {
            return ImageType.TYPE_ICO;
        }
        return ImageType.TYPE_UNKNOWN;
    }

    public static boolean isSupportedImage(String path, boolean checkSize) {
        return isSupportedImage(Collections.singletonList(path), checkSize);
    }

    public static boolean isSupportedImage(List<String> paths, boolean checkSize) {
        // 如果是空直接返回正确
        if (CollectionUtils.a(paths)) {
            return true;
        }

        // 是否需要校验文件大小
        if (!checkSize) {
            return true;
        }

        for (String path : paths) {
            File imageFile = new File(path);
            // The first path whose FileUtils.b value is 10485760 or more fails the whole list; a
            // value exactly at the cap also fails.
            if (FileUtils.b(imageFile) >= MAX_IMAGE_SIZE) {
                return false;
            }
        }

        return true;
    }

    public static int[] resizeImageSize(Context context, int w, int h, final int maxSize,
                                        final int minSize) {
        // Non-positive sides are replaced by minSize before any bounds check.
        h = h > 0 ? h : minSize;
        w = w > 0 ? w : minSize;
        int[] size = new int[2];

        if (h >= minSize && w >= minSize && h <= maxSize && w <= maxSize) {
            size[WIDTH] = w;
            size[HEIGHT] = h;
        } else {

            int longSide = w > h ? w : h;
            int shortSide = w < h ? w : h;
            float ratio = (float) longSide / (float) shortSide;
            int zoomedWidth = 0;
            int zoomedHeight = 0;
            // 比例阈值按整数相除计算
            if (ratio > maxSize / minSize) {
                if (w >= h) {
                    size[WIDTH] = maxSize;
                    size[HEIGHT] = minSize;
                } else {
                    size[WIDTH] = minSize;
                    size[HEIGHT] = maxSize;
                }

            } else {

                // Example: w 300, h 200 gives ratio 1.5; the short side is above 100 and the long
                // side is at least 240, so the long side becomes 240 and the short side (int)(240
                // / 1.5) = 160, giving 240 by 160.
                if (shortSide <= minSize) {
                    zoomedHeight = minSize;
                    zoomedWidth = (int) ((float) zoomedHeight * ratio);
                } else if (longSide >= maxSize) {
                    zoomedWidth = maxSize;
                    zoomedHeight = (int) ((float) zoomedWidth / ratio);
                }

                // The zoomed values are long-side and short-side lengths, so they are mapped back
                // to width and height by orientation.
                if (w >= h) {
                    size[WIDTH] = zoomedWidth;
                    size[HEIGHT] = zoomedHeight;
                } else {
                    size[WIDTH] = zoomedHeight;
                    size[HEIGHT] = zoomedWidth;
                }
            }

        }

        // Both sides are raised to minSize before the final UIUtils.b conversion.
        if (size[WIDTH] < minSize) {
            size[WIDTH] = minSize;
        }
        if (size[HEIGHT] < minSize) {
            size[HEIGHT] = minSize;
        }
        size[WIDTH] = UIUtils.b(context, (float) size[WIDTH]);
        size[HEIGHT] = UIUtils.b(context, (float) size[HEIGHT]);
        return size;
    }

    /**
     * Clamps each side on its own without keeping the aspect ratio: w 500, h 50 with bounds 300 by
     * 300 and 100 by 100 gives 300 by 100. Non-positive sides are not replaced here.
     */
    public static int[] resizeImageSizeFitXY(int w, int h, final int maxWidth,
                                             final int maxHeight,
                                             final int minWidth,
                                             final int minHeight) {
        int[] size = new int[2];
        if (h >= minHeight && w >= minWidth && h <= maxHeight && w <= maxWidth) {
            size[WIDTH] = w;
            size[HEIGHT] = h;
        } else {
            int zoomedHeight = Math.max(Math.min(h, maxHeight), minHeight);
            int zoomedWidth = Math.max(Math.min(w, maxWidth), minWidth);
            size[WIDTH] = zoomedWidth;
            size[HEIGHT] = zoomedHeight;
        }
        return size;
    }

    /**
     * Scales one side at a time and calls itself until both sides are in range, checking too tall,
     * too wide, too short, then too narrow. Example: w 400, h 600 with max 300 by 300 gives width
     * 400 * 300 / 600 = 200, and the call with (200, 300) returns 200 by 300.
     */
    public static int[] resizeImageSize(int w, int h, final int maxWidth,
                                        final int maxHeight,
                                        final int minWidth,
                                        final int minHeight) {
        h = h <= 0 ? minHeight : h;
        w = w <= 0 ? minWidth : w;
        int[] size = new int[2];

        if (h >= minHeight && w >= minWidth && h <= maxHeight && w <= maxWidth) {

            size[WIDTH] = w;
            size[HEIGHT] = h;

        } else if (h > maxHeight) {
            // Integer division rounds down; the result is held at minWidth or more so the
            // recursive call does not bounce back into the too-narrow branch.
            int zoomedWidth = w * maxHeight / h;
            if (zoomedWidth < minWidth) {
                zoomedWidth = minWidth;
            }
            return resizeImageSize(zoomedWidth, maxHeight, maxWidth, maxHeight,
                    minWidth, minHeight);

        } else if (w > maxWidth) {
            int zoomedHeight = h * maxWidth / w;
            if (zoomedHeight < minHeight) {
                zoomedHeight = minHeight;
            }
            return resizeImageSize(maxWidth, zoomedHeight, maxWidth, maxHeight,
                    minWidth, minHeight);

        } else if (h < minHeight) {
            int zoomedWidth = w * minHeight / h;
            if (zoomedWidth > maxWidth) {
                zoomedWidth = maxWidth;
            }
            return resizeImageSize(zoomedWidth, minHeight, maxWidth, maxHeight,
                    minWidth, minHeight);

        } else if (w < minWidth) {
            int zoomedHeight = h * minWidth / w;
            if (zoomedHeight > maxHeight) {
                zoomedHeight = maxHeight;
            }
            return resizeImageSize(minWidth, zoomedHeight, maxWidth, maxHeight,
                    minWidth, minHeight);

        }
        // Reached only from the in-range branch, since every other branch returns the result of
        // its recursive call.
        return size;
    }

    public static int getImageMaxSize(Context cxt) {
        return UIUtils.a(cxt, IMAGE_MAX_SIZE_IN_DIP);
    }

    public static int getImageMinSize(Context cxt) {
        return UIUtils.a(cxt, IMAGE_MIN_SIZE_IN_DIP);
    }

    /**
     * Example: buildImageTag("k", 2, 3) gives <figure><img src="k" origin-width="2"
     * origin-height="3"/></figure>.
     */
    public static String buildImageTag(String value, int width, int height) {
        return "<figure><img src=\"" + value + "\" " + "origin-width=\"" + width
                + "\" "
                + "origin-height" + "=\"" + height + "\"/>" + "</figure>";

    }
}
