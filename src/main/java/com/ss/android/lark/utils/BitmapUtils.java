package com.ss.android.lark.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * {width, height} of the picture file as it is shown: a picture its EXIF data turns by 90 or
     * 270 degrees has its sides swapped. {0, 0} when the file is not a picture.
     */
    public static int[] getBitmapWidthAndHeightConsiderDirection(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = Math.max(0, options.outWidth);
        int height = Math.max(0, options.outHeight);
        int degree = readPictureDegree(path);
        if (degree == 90 || degree == 270) {
            return new int[]{height, width};
        }
        return new int[]{width, height};
    }

    /**
     * The rotation the picture's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The drawable drawn onto a bitmap of its own size (1 x 1 when it has none); a bitmap drawable
     * gives its bitmap.
     */
    public static android.graphics.Bitmap drawableToBitmap(android.graphics.drawable.Drawable drawable) {
        if (drawable instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() != null) {
            return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
