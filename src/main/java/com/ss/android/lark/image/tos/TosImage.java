/*
 * Describes an object-storage image and turns it into a request url with the wanted processing as
 * query parameters; equality and hashing both go through that built url, so two instances match
 * when they would request the same thing.
 */
package com.ss.android.lark.image.tos;

import android.net.Uri;
import android.text.TextUtils;

/**
 * An image on the object storage, fetched by url; the storage cuts and scales it when the url asks
 * for a crop type and a size.
 */
public class TosImage {
    private final String url;
    private String cropType;
    private String imageFormat;
    private int width;
    private int height;

    public TosImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public TosImage setCropType(String cropType) {
        this.cropType = cropType;
        return this;
    }

    public TosImage setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
        return this;
    }

    public TosImage setWidth(int width) {
        this.width = width;
        return this;
    }

    public TosImage setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * The url with the processing asked for, e.g. "u?crop=c5_&w=48&h=48&format=image".
     */
    public String buildUrl() {
        // A null or empty url is returned unchanged, so equals and hashCode still work on it.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(cropType)) {
            builder.appendQueryParameter("crop", cropType);
        }
        // Sizes of 0 or less are left out; with width 0 and height 48 only h=48 is added.
        if (width > 0) {
            builder.appendQueryParameter("w", String.valueOf(width));
        }
        if (height > 0) {
            builder.appendQueryParameter("h", String.valueOf(height));
        }
        if (!TextUtils.isEmpty(imageFormat)) {
            builder.appendQueryParameter("format", imageFormat);
        }
        return builder.build().toString();
    }

    @Override
    public boolean equals(Object o) {
        // Rebuilds both urls on each call.
        return o instanceof TosImage && TextUtils.equals(buildUrl(), ((TosImage) o).buildUrl());
    }

    @Override
    public int hashCode() {
        String built = buildUrl();
        // The hash follows the mutable setters, so changing one after using the image as a map key
        // moves it.
        return built == null ? 0 : built.hashCode();
    }
}
