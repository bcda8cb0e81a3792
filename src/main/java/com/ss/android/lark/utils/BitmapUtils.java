package com.ss.android.lark.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;

import java.io.ByteArrayOutputStream;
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
     * The drawable drawn into a bitmap of its own size (1x1 for one without a size, such as a plain
     * colour); a bitmap drawable's own bitmap as it is. Null for null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The view drawn as it is now into a bitmap of its size; null when it has no size yet. A view never
     * added to a window (no parent) is laid out at its own measured size first.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view != null && view.getParent() == null && (view.getWidth() <= 0 || view.getHeight() <= 0)) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap as a JPEG of at most maxSizeKb kilobytes (the quality lowered in steps of 10 until
     * it fits, down to 10), decoded again. Null for null.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
