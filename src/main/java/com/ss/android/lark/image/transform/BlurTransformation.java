/*
 * Blurs a bitmap by scaling it down by the sampling factor and replacing each pixel with the
 * average of a square window around it; the result keeps the reduced size rather than the input's.
 */
package com.ss.android.lark.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs the bitmap with a box blur of the given radius (px), after scaling it down by sampling.
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        // Both are clamped to at least 1, so the division by sampling is never by zero and the
        // window is at least 3x3.
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Bitmap transform(Bitmap input, int targetWidth, int targetHeight) {
        // Each side is at least 1 px; a 100x30 input with sampling 4 becomes 25x7.
        int w = Math.max(1, input.getWidth() / sampling);
        int h = Math.max(1, input.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(input, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is (2*radius+1) squared; near edges out-of-range neighbours are
                // skipped, so n counts only real pixels and is at least 1 from the centre.
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) {
                        continue;
                    }
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) {
                            continue;
                        }
                        int p = pixels[yy * w + xx];
                        // The unsigned shift keeps alpha in 0..255 instead of sign-extending the
                        // top bit.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    @Override
    public String getKey() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
