package com.ss.android.appcenter.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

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
        private RequestBuilder<android.graphics.drawable.Drawable> builder;

        Request(RequestManager manager) {
            this.manager = manager;
        }

        /** An image of the app's own resources (a bundled icon). */
        public Request load(int resId) {
            builder = manager.load(resId);
            return this;
        }

        public void into(ImageView imageView) {
            if (builder != null && imageView != null) {
                builder.into(imageView);
            }
        }
    }
}
