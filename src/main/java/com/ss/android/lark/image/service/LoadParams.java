/*
 * Holds every option of one image load as plain fields filled by chained setters that return this;
 * the only logic is in the skip setters, which write the cache fields inverted. Defaults come from
 * the field initialisers, and no setter checks its value, so negative sizes or null drawables are
 * stored as given.
 */
package com.ss.android.lark.image.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ss.android.lark.image.transform.CropTransformation;

/**
 * How to show one image: where it comes from (url when there is no Image), its size in px, what to
 * show meanwhile and on failure, caching and animation. Setters chain.
 */
public class LoadParams {
    /**
     * The url, sizes, drawables, cacheKey, scaleType, cropTransformation and bizTag start as null
     * or 0 until a setter runs.
     */
    private String url;
    private int width;
    private int height;
    private Drawable placeholder;
    private Drawable errorDrawable;
    /**
     * Both caches start on, unlike the two fade flags, which start off.
     */
    private boolean memoryCache = true;
    private boolean diskCache = true;
    private boolean crossFade;
    private boolean fadeIn;
    private String cacheKey;
    private ImageView.ScaleType scaleType;
    private CropTransformation cropTransformation;
    private String bizTag;

    public String getUrl() {
        return url;
    }

    /**
     * Setting url clears nothing else, so one instance reused for a second image keeps the earlier
     * sizes, drawables and flags unless they are reset too.
     */
    public LoadParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public LoadParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public LoadParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public LoadParams setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public LoadParams setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        return this;
    }

    public boolean isMemoryCache() {
        return memoryCache;
    }

    public LoadParams setMemoryCache(boolean memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    /**
     * The opposite of setMemoryCache.
     */
    public LoadParams setSkipMemoryCache(boolean skip) {
        // Writes the same field as setMemoryCache, so whichever of the two runs last wins:
        // setMemoryCache(true).setSkipMemoryCache(true) leaves memoryCache false.
        this.memoryCache = !skip;
        return this;
    }

    public boolean isDiskCache() {
        return diskCache;
    }

    public LoadParams setDiskCache(boolean diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    /**
     * The opposite of setDiskCache.
     */
    public LoadParams setSkipDiskCache(boolean skip) {
        // Shares diskCache with setDiskCache in the same way; setSkipDiskCache(false) turns the
        // disk cache back on.
        this.diskCache = !skip;
        return this;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public LoadParams setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public LoadParams setFadeIn(boolean fadeIn) {
        // fadeIn and crossFade are separate fields; setting one leaves the other unchanged.
        this.fadeIn = fadeIn;
        return this;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public LoadParams setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public LoadParams setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public CropTransformation getCropTransformation() {
        return cropTransformation;
    }

    /**
     * Stores the transformation as given; passing null clears a crop set earlier.
     */
    public LoadParams setCropTransformation(CropTransformation cropTransformation) {
        this.cropTransformation = cropTransformation;
        return this;
    }

    /** The business the load is counted under. */
    public String getBizTag() {
        return bizTag;
    }

    public LoadParams setBizTag(String bizTag) {
        this.bizTag = bizTag;
        return this;
    }
}
