/*
 * Turns a base64 image string into a Drawable, as an RxJava Function so it can be used in a stream
 * map. apply and transform both call decodeBase64Image. That method strips the PNG data-URI
 * prefix, decodes the bytes, has Glide load them as a full-size bitmap and wraps the bitmap in a
 * BitmapDrawable for the context's resources.
 */
package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Function;

/**
 * bas464 转化成 drawable
 */
public class Base64ToDrawableFun implements Function<String, Drawable> {

    private Context context;

    public Base64ToDrawableFun(Context context) {
        this.context = context;
    }

    @Override
    public Drawable apply(String data) throws Exception {
        return transform(data);
    }

    public Drawable transform(String data) throws Exception {
        return decodeBase64Image(data);
    }

    private Drawable decodeBase64Image(String base64) {
        try {
            // Removing the "data:image/png;base64," header leaves only the base64 payload for
            // Base64.decode.
            byte[] decodedString = Base64.decode(base64.replaceAll("data:image/png;base64,", ""), Base64.DEFAULT);

            // submit(...).get() blocks the calling thread until Glide has produced the bitmap at
            // its original size.
            Bitmap bitmap = Glide.with(context).asBitmap().load(decodedString).skipMemoryCache(false).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Throwable e) {
            Log.d("Base64ToDrawableFun", "bas464 transform to bitmap", e);
            throw new RuntimeException("bas464 transform to bitmap", e);
        }
    }
}
