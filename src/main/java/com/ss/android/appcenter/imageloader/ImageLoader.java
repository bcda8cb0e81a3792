package com.ss.android.appcenter.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the app centre's images (app icons) into their views.
 */
public class ImageLoader {

    /**
     * An empty address clears the view, so a reused row shows no icon of another app.
     */
    public static void load(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /** A load being set up for the context: what to load, then the view it goes into. */
    public static Request with(Context context) {
        return new Request(Glide.with(context));
    }

    public static class Request {
        private final RequestManager manager;
        private Object model;
        private int placeholder;
        private int error;
        private int radius;
        private boolean gif;

        Request(RequestManager manager) {
            this.manager = manager;
        }

        /** An image of the app's own resources (a bundled icon). */
        public Request load(int resId) {
            model = resId;
            return this;
        }

        public Request load(String url) {
            model = url;
            return this;
        }

        /** Shown while loading; 0 shows nothing. */
        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        /** Shown when the image cannot be had. */
        public Request error(int resId) {
            error = resId;
            return this;
        }

        /** Corners rounded by this many pixels; 0 keeps them square. */
        public Request radius(int radius) {
            this.radius = radius;
            return this;
        }

        /** Loaded as an animated GIF. */
        public Request asGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        public void into(ImageView imageView) {
            if (model == null || imageView == null) {
                return;
            }
            RequestOptions options = new RequestOptions();
            if (placeholder != 0) {
                options = options.placeholder(placeholder);
            }
            if (error != 0) {
                options = options.error(error);
            }
            if (radius > 0) {
                options = options.transform(new RoundedCorners(radius));
            }
            if (gif) {
                manager.asGif().load(model).apply(options).into(imageView);
            } else {
                manager.load(model).apply(options).into(imageView);
            }
        }
    }
}
