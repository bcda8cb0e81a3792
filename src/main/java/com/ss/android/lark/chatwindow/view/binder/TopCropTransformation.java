/*
 * Bitmap transformation that scales an image up to fill the target width but never scales it down,
 * and cuts the result from the top-left corner.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ss.android.lark.image.transform.BitmapTransformation;

public class TopCropTransformation extends BitmapTransformation {
    public TopCropTransformation(Context context) {
        super(context);
    }

    @Override
    public Bitmap transform(Bitmap input, int targetWidth, int targetHeight) {
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        float scaleX = (float) targetWidth / inputWidth;
        float scale = Math.max(scaleX, 1);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The crop size is measured in input pixels. A 100x400 input with a 200x200 target scales
        // by 2 and cuts 100x100, which gives 200x200. A 400x400 input keeps scale 1 and cuts its
        // top-left 200x200.
        int cutInputWidth = (int) Math.min(targetWidth / scale, inputWidth);
        int cutInputHeight = (int) Math.min(inputHeight, targetHeight / scale);
        int startX = 0;
        return Bitmap.createBitmap(input, startX, 0, cutInputWidth, cutInputHeight, matrix, true);
    }

    @Override
    public int hashCode() {
        return this.getKey().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Every instance is equal to every other and hashes the class name, so all instances count
        // as the same transformation.
        return o instanceof TopCropTransformation;
    }

    @Override
    public String getKey() {
        return this.getClass().getName();
    }
}
