/*
 * Describes an avatar to load through the image library: a resource key and a target size, plus an
 * AvatarResourceParams bundle holding size, crop, format, quality and noop settings. Builder
 * gathers these with defaults of center crop, PNG, quality 100 and noop off. build copies width
 * and height into both the image and its params, so the two match when built this way, though the
 * setters can make them differ later.
 */
package com.ss.android.vc.utils.image;

/**
 * Description:通过图片库加载的头像图片类型
 */
public class AvatarImage {

    private String key;
    private int width;
    private int height;
    /**
     * Null unless the image was made by Builder or setParams was called; AvatarImageDataFetcher
     * checks it for null before reading it.
     */
    private AvatarResourceParams mParams;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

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

    public AvatarResourceParams getParams() {
        return mParams;
    }

    public void setParams(AvatarResourceParams params) {
        mParams = params;
    }

    public static class Builder{

        private String key;
        private int width;
        private int height;
        private AvatarResourceParams.CutType cutType = AvatarResourceParams.CutType.CENTER;
        private AvatarResourceParams.ImageFormat format = AvatarResourceParams.ImageFormat.PNG;
        private int quality = 100;
        private boolean noop = false;

        public Builder(String key, int width, int height){
            this.key = key;
            this.width = width;
            this.height = height;
        }

        /**
         * Static shorthand for the constructor that allows chained calls, e.g. Builder.get(key,
         * 64, 64).setQuality(80).build().
         */
        public static AvatarImage.Builder get(String key, int width, int height){
            return new AvatarImage.Builder(key, width, height);
        }

        public AvatarImage.Builder setCutType(AvatarResourceParams.CutType cutType){
            this.cutType = cutType;
            return this;
        }

        public AvatarImage.Builder setImageFormat(AvatarResourceParams.ImageFormat format){
            this.format = format;
            return this;
        }

        public AvatarImage.Builder setQuality(int quality){
            // Clamped to the range 0..100, e.g. 150 becomes 100 and -5 becomes 0.
            if(quality < 0){
                quality = 0;
            }
            if (quality > 100) {
                quality = 100;
            }
            this.quality = quality;
            return this;
        }

        public AvatarImage.Builder setNoop(boolean isNoop){
            this.noop = isNoop;
            return this;
        }

        /**
         * Each call returns a new AvatarImage with new params, so one Builder can produce several
         * independent images.
         */
        public AvatarImage build(){
            AvatarImage avatarImage = new AvatarImage();
            avatarImage.key = key;
            avatarImage.width = width;
            avatarImage.height = height;
            AvatarResourceParams avatarResourceParams= new AvatarResourceParams();
            avatarResourceParams.setWidth(width);
            avatarResourceParams.setHeight(height);
            avatarResourceParams.setCutType(cutType);
            avatarResourceParams.setFormat(format);
            avatarResourceParams.setQuali(quality);
            avatarResourceParams.setNoop(noop);
            avatarImage.setParams(avatarResourceParams);
            return avatarImage;
        }
    }
}
