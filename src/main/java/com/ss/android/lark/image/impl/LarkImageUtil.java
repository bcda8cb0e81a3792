package com.ss.android.lark.image.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.DiskCacheStrategy;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.image.tos.TosImage;

import java.io.File;

/**
 * Shows an Image (or, without one, the url of the load params) in an image view.
 */
public class LarkImageUtil {

    /**
     * Storage keys are plain http(s) urls, as the server hands them out for stored pictures.
     */
    public static boolean isTosImageKey(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * The model is: the Image's key as a resource image at the asked size; else the params' url as
     * a storage image, a local file or whatever the loader takes.
     */
    public static void loadImage(Context context, ImageView imageView, Image image, LoadParams loadParams) {
        LoadParams params = loadParams == null ? new LoadParams() : loadParams;
        Object model = modelOf(image, params);
        if (model == null) {
            if (params.getErrorDrawable() != null) {
                imageView.setImageDrawable(params.getErrorDrawable());
            }
            return;
        }
        IRequestCreator creator = ImageLoader.createRequestCreator(context).load(model);
        if (params.getWidth() > 0 && params.getHeight() > 0) {
            creator.override(params.getWidth(), params.getHeight());
        }
        if (params.getPlaceholder() != null) {
            creator.placeholder(params.getPlaceholder());
        }
        if (params.getErrorDrawable() != null) {
            creator.error(params.getErrorDrawable());
        }
        if (!params.isMemoryCache()) {
            creator.skipMemoryCache();
        }
        creator.diskCacheStrategy(params.isDiskCache() ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        if (params.getCropTransformation() != null) {
            creator.crop(params.getCropTransformation());
        } else if (params.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            creator.centerCrop();
        }
        creator.into(imageView);
    }

    static Object modelOf(Image image, LoadParams params) {
        if (image != null && !TextUtils.isEmpty(image.getKey())) {
            return new ResourceImage(image.getKey()).setWidth(image.getWidth() > 0 ? image.getWidth() : params.getWidth())
                    .setHeight(image.getHeight() > 0 ? image.getHeight() : params.getHeight());
        }
        String url = params.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (isTosImageKey(url)) {
            return new TosImage(url);
        }
        File file = new File(url);
        if (file.isAbsolute()) {
            return file;
        }
        if (!TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return url;
        }
        return new ResourceImage(url).setWidth(params.getWidth()).setHeight(params.getHeight());
    }
}
