/*
 * Shrinks a bitmap and box-blurs it. blur scales the source down and copies it into a mutable
 * ARGB_8888 bitmap. It then runs three rounds of a horizontal boxBlur into a spare buffer and a
 * vertical one back, and writes the pixels into the small bitmap it returns.
 */
package com.ss.android.vc.utils;

import android.graphics.Bitmap;

/**
 * A quick blur for avatar backgrounds: the bitmap is scaled down by {@code scale}, blurred with a
 * box blur of the given radius (three passes, close to a Gaussian), and handed back at the small
 * size; the view stretches it.
 */
public class FastBlur {

    public static Bitmap blur(Bitmap source, int scale, int radius) {
        if (source == null) {
            return null;
        }
        // A scale under 1 counts as 1, and each side is at least 1 pixel: 100x60 at scale 8 gives
        // 12x7.
        int width = Math.max(1, source.getWidth() / Math.max(1, scale));
        int height = Math.max(1, source.getHeight() / Math.max(1, scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        // A radius under 1 returns the scaled copy unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends, so count shrinks there: at i=0 with radius 2
                // it averages k=0..2, three pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = horizontal ? in[line * width + k] : in[k * width + line];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Integer division truncates, so each channel stays in 0..255.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
