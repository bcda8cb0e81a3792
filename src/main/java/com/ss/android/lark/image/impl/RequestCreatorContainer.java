/*
 * Turns IRequestCreator calls into Glide requests. Setters reassign this object's RequestOptions,
 * chain bitmap transformations or store a listener. load(model) copies the options and bitmap flag
 * into a new container that holds the model, and the terminal calls are made on that container. At
 * a terminal call, manager() picks the RequestManager, glideModel() translates the model, and
 * builder() applies the options and wraps any listener. The into calls remember Glide's target so
 * that cancel can clear it. The nested adapters translate Glide's target, listener and
 * transformation callbacks into the app's types.
 */
package com.ss.android.lark.image.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.ss.android.lark.image.api.DiskCacheStrategy;
import com.ss.android.lark.image.api.IImagerLoaderProxy;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.api.ImageUrl;
import com.ss.android.lark.image.api.Request;
import com.ss.android.lark.image.api.RequestListener;
import com.ss.android.lark.image.api.Target;
import com.ss.android.lark.image.tos.TosImage;
import com.ss.android.lark.image.transform.BitmapTransformation;
import com.ss.android.lark.image.transform.BlurTransformation;
import com.ss.android.lark.image.transform.CropTransformation;

import java.io.File;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Collects what one load asks for and runs it on Glide when a terminal call (into, intoTarget,
 * preload, getFile, getBitmap) comes. Bound to a context or a fragment; each load() hands out a
 * request of its own with the settings made so far.
 */
public class RequestCreatorContainer implements IRequestCreator {
    /**
     * Used only to reach ensureDefaultLoaders when the proxy is a GlideImageLoader.
     */
    private final IImagerLoaderProxy proxy;
    private final Context context;
    /**
     * Null for a container bound to a context; when set, requests follow the fragment's lifecycle.
     */
    private final Fragment fragment;
    /**
     * Null on containers made by the public constructors; only the copy made by load sets it.
     */
    private Object model;
    /**
     * Chooses asBitmap over asDrawable in display(); load copies it.
     */
    private boolean asBitmap;
    /**
     * Glide's option setters change the instance they are called on, and the clone in the copy
     * constructor keeps later settings on a parent out of loads already handed out.
     */
    private RequestOptions options = new RequestOptions();
    /**
     * Not copied by load, so a listener has to be set on the container that load returns.
     */
    private RequestListener listener;
    /**
     * Set by into and intoTarget, and cleared by cancel.
     */
    private com.bumptech.glide.request.target.Target<?> lastTarget;

    public RequestCreatorContainer(IImagerLoaderProxy proxy, Context context) {
        this.proxy = proxy;
        this.context = context;
        this.fragment = null;
    }

    public RequestCreatorContainer(IImagerLoaderProxy proxy, Fragment fragment) {
        this.proxy = proxy;
        // getContext is null while the fragment is not attached; the guard in manager() checks
        // context before it registers the default loaders.
        this.context = fragment.getContext();
        this.fragment = fragment;
    }

    /** A load of its own: the settings made so far (no listener) and the model. */
    private RequestCreatorContainer(RequestCreatorContainer from, Object model) {
        this.proxy = from.proxy;
        this.context = from.context;
        this.fragment = from.fragment;
        this.asBitmap = from.asBitmap;
        this.options = from.options.clone();
        this.model = model;
    }

    /**
     * Registers the ResourceImage loader before any request, so such models can be loaded on the
     * first request.
     */
    private RequestManager manager() {
        if (proxy instanceof GlideImageLoader && context != null) {
            ((GlideImageLoader) proxy).ensureDefaultLoaders(context);
        }
        if (fragment != null && fragment.getActivity() == null) {
            // its screen has closed (a load that was on its way when the user left): Glide takes no
            // load for a detached fragment, so it goes on for the app and its view, gone, shows nothing
            return Glide.with(context.getApplicationContext());
        }
        // Glide.with(fragment) ties the request to the fragment's lifecycle; the context form ties
        // it to the context's.
        return fragment != null ? Glide.with(fragment) : Glide.with(context);
    }

    /**
     * Our models that Glide does not know are turned into ones it does.
     */
    private Object glideModel() {
        // Storage images are loaded from the url that buildUrl returns.
        if (model instanceof TosImage) {
            return ((TosImage) model).buildUrl();
        }
        if (model instanceof ImageUrl) {
            ImageUrl url = (ImageUrl) model;
            LazyHeaders.Builder headers = new LazyHeaders.Builder();
            for (Map.Entry<String, String> entry : url.getHeaders().entrySet()) {
                // Headers with a null value are dropped. For example, {"Cookie": null, "X": "1"}
                // sends only X.
                if (entry.getValue() != null) {
                    headers.addHeader(entry.getKey(), entry.getValue());
                }
            }
            return new GlideUrl(url.getRawUrl(), headers.build());
        }
        // Files, plain strings and ResourceImage models pass through unchanged; ResourceImage is
        // served by the loader that ensureDefaultLoaders registers.
        return model;
    }

    @SuppressWarnings("unchecked")
    private <R> RequestBuilder<R> builder(RequestBuilder<R> base) {
        // The shared options are applied to every builder, including those of getFile and
        // getBitmap.
        RequestBuilder<R> builder = base.load(glideModel()).apply(options);
        if (listener != null) {
            builder = builder.listener(new ListenerAdapter<R>(listener));
        }
        return builder;
    }

    @SuppressWarnings("unchecked")
    private RequestBuilder<Object> display() {
        RequestManager manager = manager();
        // Decides whether the target receives a Bitmap or a Drawable.
        RequestBuilder<?> base = asBitmap ? manager.asBitmap() : manager.asDrawable();
        return builder((RequestBuilder<Object>) base);
    }

    @Override
    public IRequestCreator crop(CropTransformation cropTransformation) {
        // Goes through transform, so a crop chains with other transformations instead of replacing
        // them.
        return transform(cropTransformation);
    }

    @Override
    public IRequestCreator blur(BlurTransformation blurTransformation) {
        return transform(blurTransformation);
    }

    @Override
    public IRequestCreator centerCrop() {
        // Sets Glide's center crop for Bitmap results, so a later transform chains after it.
        options = options.centerCrop();
        return this;
    }

    @Override
    public IRequestCreator asBitmap() {
        asBitmap = true;
        return this;
    }

    /**
     * Settings made on the returned object do not flow back here, and settings made here after
     * this call do not reach it.
     */
    @Override
    public IRequestCreator load(Object object) {
        // each load is its own request (pages sharing one creator load at once); it hears no
        // earlier load's listener
        return new RequestCreatorContainer(this, object);
    }

    @Override
    @SuppressWarnings("unchecked")
    public IRequestCreator transform(BitmapTransformation bitmapTransformation) {
        Transformation<Bitmap> next = new TransformationAdapter(bitmapTransformation);
        // Reads the Bitmap transformation already set, if any, so that it is kept.
        Transformation<Bitmap> earlier = (Transformation<Bitmap>) options.getTransformations().get(Bitmap.class);
        // Chains in call order. Crop then blur gives MultiTransformation(crop, blur), and a third
        // call wraps that pair together with the new step.
        options = options.transform(earlier == null ? next : new MultiTransformation<Bitmap>(earlier, next));
        return this;
    }

    @Override
    public IRequestCreator sizeMultiplier(float sizeMultiplier) {
        options = options.sizeMultiplier(sizeMultiplier);
        return this;
    }

    @Override
    public IRequestCreator override(int width, int height) {
        // A fixed pixel size replaces the size Glide would take from the view.
        options = options.override(width, height);
        return this;
    }

    @Override
    public IRequestCreator listener(RequestListener requestListener) {
        // Only one listener is kept; a second call replaces the first.
        listener = requestListener;
        return this;
    }

    @Override
    public IRequestCreator errorRes(int errorRes) {
        options = options.error(errorRes);
        return this;
    }

    @Override
    public IRequestCreator error(Drawable errorDrawable) {
        options = options.error(errorDrawable);
        return this;
    }

    @Override
    public IRequestCreator placeholderRes(int resourceId) {
        options = options.placeholder(resourceId);
        return this;
    }

    @Override
    public IRequestCreator placeholder(Drawable placeholderDrawable) {
        options = options.placeholder(placeholderDrawable);
        return this;
    }

    @Override
    public IRequestCreator diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        com.bumptech.glide.load.engine.DiskCacheStrategy strategy;
        // SOURCE maps to Glide's DATA, RESULT to RESOURCE, NONE to NONE, and ALL or any other
        // value to ALL.
        switch (diskCacheStrategy) {
            case NONE:
                strategy = com.bumptech.glide.load.engine.DiskCacheStrategy.NONE;
                break;
            case SOURCE:
                strategy = com.bumptech.glide.load.engine.DiskCacheStrategy.DATA;
                break;
            case RESULT:
                strategy = com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE;
                break;
            default:
                strategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
                break;
        }
        options = options.diskCacheStrategy(strategy);
        return this;
    }

    @Override
    public IRequestCreator skipMemoryCache() {
        // Skips the memory cache only; the disk cache still follows diskCacheStrategy.
        options = options.skipMemoryCache(true);
        return this;
    }

    @Override
    public IRequestCreator dontAnimate() {
        options = options.dontAnimate();
        return this;
    }

    @Override
    public void preload() {
        // Fills the caches without a view. lastTarget is not set, so cancel does not stop a
        // preload.
        display().preload();
    }

    @Override
    public void into(ImageView imageView) {
        // Glide clears any earlier load on the same image view before it starts this one.
        lastTarget = display().into(imageView);
    }

    /**
     * Blocks until the source file is in the disk cache; Integer.MIN_VALUE sizes mean the original.
     */
    @Nullable
    @Override
    public File getFile(int width, int height) throws InterruptedException, ExecutionException {
        // the source's data is kept on disk whatever the display's cache setting (a local source is
        // not kept under ALL, and then there is no file to give)
        return builder(manager().asFile()).apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
                .submit(width, height).get();
    }

    @Nullable
    @Override
    public Bitmap getBitmap(int width, int height) throws InterruptedException, ExecutionException {
        // Future.get blocks the caller, and Glide refuses it on the main thread. A Bitmap is
        // decoded here whatever asBitmap says.
        return builder(manager().asBitmap()).submit(width, height).get();
    }

    @Override
    public <R> void into(Target<R> target) {
        // Same as intoTarget.
        intoTarget(target);
    }

    @Override
    public void cancel() {
        // Clears only the target of the latest into or intoTarget on this container. After that
        // lastTarget is null, so a second cancel does nothing.
        if (lastTarget != null) {
            manager().clear(lastTarget);
            lastTarget = null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> void intoTarget(Target<R> target) {
        // display() is typed to Object; the double cast lets the target's resource type through
        // unchecked.
        lastTarget = ((RequestBuilder<R>) (RequestBuilder<?>) display()).into(new TargetAdapter<R>(target));
    }

    /**
     * Hands Glide's callbacks to our target.
     */
    private static class TargetAdapter<R> extends com.bumptech.glide.request.target.SimpleTarget<R> {
        private final Target<R> target;

        TargetAdapter(Target<R> target) {
            this.target = target;
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            target.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // Glide's SimpleTarget gets no exception on failure, so the target receives a generic
            // one; the real cause reaches only a RequestListener.
            target.onLoadFailed(new Exception("image load failed"), errorDrawable);
        }

        @Override
        public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
            // The transition is ignored, so the target receives the resource without Glide's
            // animation.
            target.onResourceReady(resource);
        }

        @Override
        public void setRequest(@Nullable final com.bumptech.glide.request.Request request) {
            // super.setRequest keeps Glide's request where Glide reads it back through getRequest,
            // and the wrapper gives the app's target clear and isRunning over that same request.
            super.setRequest(request);
            target.setRequest(request == null ? null : new Request() {
                @Override
                public void clear() {
                    request.clear();
                }

                @Override
                public boolean isRunning() {
                    return request.isRunning();
                }
            });
        }
    }

    private static class ListenerAdapter<R> implements com.bumptech.glide.request.RequestListener<R> {
        private final RequestListener listener;

        ListenerAdapter(RequestListener listener) {
            this.listener = listener;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                    com.bumptech.glide.request.target.Target<R> target, boolean isFirstResource) {
            // A null GlideException becomes a generic one, and the listener is passed no target.
            // Returning true tells Glide not to update the target.
            return listener.a(e == null ? new Exception("image load failed") : e, model, null, isFirstResource);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onResourceReady(R resource, Object model, com.bumptech.glide.request.target.Target<R> target,
                                       DataSource dataSource, boolean isFirstResource) {
            // isFromMemoryCache is true only for a MEMORY_CACHE data source. The listener's answer
            // goes back to Glide unchanged.
            return listener.a(resource, model, null, dataSource == DataSource.MEMORY_CACHE, isFirstResource);
        }
    }

    private static class TransformationAdapter extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        private final BitmapTransformation transformation;

        TransformationAdapter(BitmapTransformation transformation) {
            this.transformation = transformation;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The pool is not used; the result is whatever the app transformation returns.
            return transformation.transform(toTransform, outWidth, outHeight);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key's bytes are mixed into the disk cache key, so results with different
            // transformation keys are cached apart.
            messageDigest.update(transformation.getKey().getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashCode go by key alone, so two adapters with the same key produce the
            // same cache keys.
            return o instanceof TransformationAdapter
                    && transformation.getKey().equals(((TransformationAdapter) o).transformation.getKey());
        }

        @Override
        public int hashCode() {
            return transformation.getKey().hashCode();
        }
    }
}
