/*
 * Fluent contract for one image request. Every configuration method returns an IRequestCreator, so
 * calls chain, for example load, then override, then placeholderRes. A chain ends in a terminal
 * call: preload, into an ImageView or Target, intoTarget, getFile or getBitmap. A started request
 * can be stopped with cancel.
 */
package com.ss.android.lark.image.api;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.ss.android.lark.image.transform.BitmapTransformation;
import com.ss.android.lark.image.transform.BlurTransformation;
import com.ss.android.lark.image.transform.CropTransformation;

import java.io.File;
import java.util.concurrent.ExecutionException;

public interface IRequestCreator {

    IRequestCreator crop(CropTransformation cropTransformation);

    IRequestCreator blur(BlurTransformation blurTransformation);

    IRequestCreator centerCrop();

    IRequestCreator asBitmap();

    IRequestCreator load(Object object);

    IRequestCreator transform(BitmapTransformation bitmapTransformation);

    IRequestCreator sizeMultiplier(float sizeMultiplier);

    IRequestCreator override(int width, int height);

    IRequestCreator listener(RequestListener requestListener);

    IRequestCreator errorRes(int errorRes);

    IRequestCreator error(Drawable errorDrawable);

    IRequestCreator placeholderRes(int resourceId);

    IRequestCreator placeholder(Drawable placeholderDrawable);

    IRequestCreator diskCacheStrategy(DiskCacheStrategy diskCacheStrategy);

    IRequestCreator skipMemoryCache();

    /** Shows the picture without the fade-in. */
    IRequestCreator dontAnimate();

    void preload();

    void into(ImageView imageView);

    /**
     * getFile and getBitmap may return null, as annotated. They report interruption or a failed
     * load through the declared InterruptedException and ExecutionException rather than through a
     * listener.
     */
    @Nullable
    File getFile(int width, int height) throws InterruptedException, ExecutionException;

    @Nullable
    Bitmap getBitmap(int width, int height) throws InterruptedException, ExecutionException;

    <R>void into(Target<R> target);
    void cancel();

    <R>void intoTarget(Target<R> target);


}
