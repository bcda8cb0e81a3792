package com.ss.android.vc.utils.image;

/**
 * How an avatar is asked of the resource store: the size, how it is cut to it, the image format and
 * quality, and whether it is taken as stored (noop).
 */
public class AvatarResourceParams {

    public enum CutType {
        CENTER,
        TOP,
        BOTTOM
    }

    public enum ImageFormat {
        PNG,
        JPEG,
        WEBP
    }

    private int width;
    private int height;
    private CutType cutType = CutType.CENTER;
    private ImageFormat format = ImageFormat.PNG;
    private int quali = 100;
    private boolean noop;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public CutType getCutType() {
        return cutType;
    }

    public void setCutType(CutType cutType) {
        this.cutType = cutType;
    }

    public ImageFormat getFormat() {
        return format;
    }

    public void setFormat(ImageFormat format) {
        this.format = format;
    }

    public int getQuali() {
        return quali;
    }

    public void setQuali(int quali) {
        this.quali = quali;
    }

    public boolean isNoop() {
        return noop;
    }

    public void setNoop(boolean noop) {
        this.noop = noop;
    }
}
