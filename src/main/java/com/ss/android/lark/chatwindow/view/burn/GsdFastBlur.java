package com.ss.android.lark.chatwindow.view.burn;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in memory: three passes of a box blur of the given radius, horizontally then
 * vertically, which comes close to a Gaussian blur. Returns a new bitmap; the source is left as is.
 */
public class GsdFastBlur {

    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass along rows (horizontal) or columns, averaging each channel over 2 * radius + 1
     * pixels, the edge pixels repeated past the border.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) ((a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window));
                int pOut = in[index(line, clamp(i - radius, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
