package com.ss.android.appcenter.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
}
