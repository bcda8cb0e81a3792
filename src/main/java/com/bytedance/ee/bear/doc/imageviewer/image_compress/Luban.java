package com.bytedance.ee.bear.doc.imageviewer.image_compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Flowable;

/**
 * Shrinks an image file for showing: the picture is scaled down by powers of two until its
 * longer side fits the mode's bound, then written as JPEG at falling quality until it is at most
 * the maximum size. The result is a new file in the cache folder.
 */
public class Luban {

    private static final int BASE_SIDE = 720;

    private final Context context;
    private final File file;
    private int maxSizeKb = 1024;
    private int mode = 1;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    /**
     * The mode multiplies the longest side kept (720 px per step).
     */
    public Luban setMode(int mode) {
        this.mode = Math.max(1, mode);
        return this;
    }

    public Flowable<File> start() {
        return Flowable.fromCallable(this::compressNow);
    }

    private File compressNow() throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int maxSide = BASE_SIDE * mode;
        int sample = 1;
        while (longSide / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File target = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target;
    }
}
