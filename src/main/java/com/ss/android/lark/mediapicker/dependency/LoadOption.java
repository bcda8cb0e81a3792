/*
 * Holds the settings of one image load, which the host's loader reads through the getters. Options
 * are made with LoadOptionBuilder: its setters write a private working instance, and build returns
 * a separate snapshot of it. VIDEO_PREVIEW is a shared option built once when the class loads.
 */
package com.ss.android.lark.mediapicker.dependency;

/**
 * How one image is loaded: crop, animation, thumbnail ratio, size and error images.
 */
public class LoadOption {

    /** A video's first frame in the preview: centre-cropped, without animation. */
    public static final LoadOption VIDEO_PREVIEW = new LoadOptionBuilder()
            .setCenterCrop(true)
            .setAnimated(false)
            .build();

    private boolean centerCrop;
    /**
     * Animation starts on, and the builder has to turn it off; every other field starts at false
     * or zero.
     */
    private boolean animate = true;
    private boolean asBitmap;
    private boolean diskCacheAll;
    /**
     * Zero means no thumbnail. setThumbnail and setSizeMultiplier both write this field, so the
     * later call wins: setThumbnail(true) followed by setSizeMultiplier(0.5f) leaves 0.5.
     */
    private float thumbnailRatio;
    private int overrideWidth;
    private int overrideHeight;
    private int defaultErrorResId;
    private int errorResId;

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isAnimate() {
        return animate;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isDiskCacheAll() {
        return diskCacheAll;
    }

    public float thumbnailRatio() {
        return thumbnailRatio;
    }

    public int overrideWidth() {
        return overrideWidth;
    }

    public int overrideHeight() {
        return overrideHeight;
    }

    public int defaultErrorResId() {
        return defaultErrorResId;
    }

    public int errorResId() {
        return errorResId;
    }

    public static class LoadOptionBuilder {
        /**
         * This working instance never leaves the builder; callers only ever get the copies made by
         * build.
         */
        private final LoadOption option = new LoadOption();

        public LoadOptionBuilder setCenterCrop(boolean centerCrop) {
            option.centerCrop = centerCrop;
            return this;
        }

        public LoadOptionBuilder setAnimated(boolean animated) {
            option.animate = animated;
            return this;
        }

        /** A thumbnail first shows the image at a quarter of its size. */
        public LoadOptionBuilder setThumbnail(boolean thumbnail) {
            // true stores 0.25 and false stores 0, which also clears any multiplier set earlier.
            option.thumbnailRatio = thumbnail ? 0.25f : 0f;
            return this;
        }

        /**
         * The ratio is stored as given, with no range check.
         */
        public LoadOptionBuilder setSizeMultiplier(float multiplier) {
            option.thumbnailRatio = multiplier;
            return this;
        }

        public LoadOptionBuilder setAsBitmap(boolean asBitmap) {
            option.asBitmap = asBitmap;
            return this;
        }

        public LoadOptionBuilder setDiskCacheAll(boolean diskCacheAll) {
            option.diskCacheAll = diskCacheAll;
            return this;
        }

        public LoadOptionBuilder override(int width, int height) {
            option.overrideWidth = width;
            option.overrideHeight = height;
            return this;
        }

        public LoadOptionBuilder setErrorResId(int errorResId) {
            option.errorResId = errorResId;
            return this;
        }

        public LoadOption build() {
            // The copy is made field by field, so later setter calls on the same builder leave
            // options built earlier unchanged. This lets one builder produce several variants,
            // e.g. build once, call setCenterCrop(false), then build again.
            LoadOption copy = new LoadOption();
            copy.centerCrop = option.centerCrop;
            copy.animate = option.animate;
            copy.asBitmap = option.asBitmap;
            copy.diskCacheAll = option.diskCacheAll;
            copy.thumbnailRatio = option.thumbnailRatio;
            copy.overrideWidth = option.overrideWidth;
            copy.overrideHeight = option.overrideHeight;
            copy.defaultErrorResId = option.defaultErrorResId;
            copy.errorResId = option.errorResId;
            return copy;
        }
    }
}
