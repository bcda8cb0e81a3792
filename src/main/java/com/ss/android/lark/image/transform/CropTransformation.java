/*
 * Makes a bitmap of the configured size by scaling the input just enough to cover it and drawing
 * it offset so the overflow is clipped; the crop type only moves the vertical offset, while
 * horizontally the image is always centred.
 */
package com.ss.android.lark.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Scales the bitmap to cover width x height (px) and cuts that size out of it, keeping the top,
 * the centre or the bottom.
 */
public class CropTransformation extends BitmapTransformation {
    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(Context context, int width, int height, CropType cropType) {
        super(context);
        this.width = width;
        this.height = height;
        // A null crop type becomes CENTER.
        this.cropType = cropType == null ? CropType.CENTER : cropType;
    }

    @Override
    public Bitmap transform(Bitmap input, int targetWidth, int targetHeight) {
        // A size of 0 or less keeps that side of the input.
        int outWidth = width <= 0 ? input.getWidth() : width;
        int outHeight = height <= 0 ? input.getHeight() : height;
        // The larger ratio makes the image cover both sides: a 100x200 input cut to 100x100 gives
        // scale 1, so TOP draws at y 0, CENTER at -50 and BOTTOM at -100.
        float scale = Math.max((float) outWidth / input.getWidth(), (float) outHeight / input.getHeight());
        float scaledWidth = scale * input.getWidth();
        float scaledHeight = scale * input.getHeight();
        float left = (outWidth - scaledWidth) / 2;
        float top;
        switch (cropType) {
            case TOP:
                top = 0;
                break;
            case BOTTOM:
                top = outHeight - scaledHeight;
                break;
            default:
                top = (outHeight - scaledHeight) / 2;
                break;
        }
        // getConfig can return null, so ARGB_8888 is used then.
        Bitmap.Config config = input.getConfig() != null ? input.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap output = Bitmap.createBitmap(outWidth, outHeight, config);
        new Canvas(output).drawBitmap(input, null, new RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    @Override
    public String getKey() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }
}
