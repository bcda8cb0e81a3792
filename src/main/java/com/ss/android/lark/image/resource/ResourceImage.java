package com.ss.android.lark.image.resource;

import android.text.TextUtils;

/**
 * An image the SDK keeps as a resource (avatars, reactions, message images), named by its key and
 * asked for at a size; the image loader resolves it to a local file.
 */
public class ResourceImage {
    private final String url;
    private int width;
    private int height;
    private boolean grayscale;
    private boolean progressive;
    private CutType cutType = CutType.DEFAULT;
    private ImageFormat format = ImageFormat.DEFAULT;
    private int quality = 100;
    private String monitorTag = "";
    private boolean thumbnail;

    public ResourceImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The small variant the SDK keeps of the image is enough (a blurred or tiny use). */
    public boolean isThumbnail() {
        return thumbnail;
    }

    public ResourceImage thumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public ResourceImage setWidth(int width) {
        this.width = width;
        return this;
    }

    public ResourceImage width(int width) {
        return setWidth(width);
    }

    public int getHeight() {
        return height;
    }

    public ResourceImage setHeight(int height) {
        this.height = height;
        return this;
    }

    public ResourceImage height(int height) {
        return setHeight(height);
    }

    /**
     * Grayscale here means the original as stored, with no processing ("noop").
     */
    public boolean isGrayscale() {
        return grayscale;
    }

    public ResourceImage setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
        return this;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public ResourceImage setProgressive(boolean progressive) {
        this.progressive = progressive;
        return this;
    }

    public CutType getCutType() {
        return cutType;
    }

    public ResourceImage setCutType(CutType cutType) {
        this.cutType = cutType;
        return this;
    }

    public ImageFormat getFormat() {
        return format;
    }

    public ResourceImage setFormat(ImageFormat format) {
        this.format = format;
        return this;
    }

    public int getQuality() {
        return quality;
    }

    public ResourceImage setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * The scene name load timings of this image are reported under.
     */
    public String getMonitorTag() {
        return monitorTag;
    }

    public ResourceImage setMonitorTag(String monitorTag) {
        this.monitorTag = monitorTag;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceImage)) {
            return false;
        }
        ResourceImage other = (ResourceImage) o;
        return TextUtils.equals(url, other.url) && width == other.width && height == other.height
                && grayscale == other.grayscale;
    }

    @Override
    public int hashCode() {
        int hash = url == null ? 0 : url.hashCode();
        hash = hash * 31 + width;
        hash = hash * 31 + height;
        return hash * 31 + (grayscale ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ResourceImage{" + url + ", " + width + "x" + height + (grayscale ? ", origin" : "") + "}";
    }
}
