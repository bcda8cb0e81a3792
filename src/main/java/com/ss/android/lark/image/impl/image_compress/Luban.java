package com.ss.android.lark.image.impl.image_compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Compresses a picture before it is sent: a(context, file) starts, b(kb) sets the largest size of
 * the result in KB, a(n) the largest side as n times 720 px, a() gives an Observable that emits the
 * compressed JPEG (in the app's cache) on the main thread. Work runs on the io scheduler.
 */
public class Luban {
    private static final int BASE_SIDE = 720;

    private final Context context;
    private final File file;
    private int maxSizeKb = 400;
    private int sideFactor = 4;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban a(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban b(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public Luban a(int sideFactor) {
        this.sideFactor = Math.max(1, sideFactor);
        return this;
    }

    public Observable<File> a() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Samples the picture down until its longest side fits, then lowers JPEG quality in steps of
     * 10 until the bytes fit maxSizeKb (or quality reaches 10). Files that cannot be decoded are
     * returned unchanged.
     */
    File compress() throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        int maxSide = BASE_SIDE * sideFactor;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.exists() && !dir.mkdirs()) {
            return file;
        }
        File result = new File(dir, System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        FileOutputStream stream = new FileOutputStream(result);
        try {
            out.writeTo(stream);
        } finally {
            stream.close();
        }
        return result;
    }
}
