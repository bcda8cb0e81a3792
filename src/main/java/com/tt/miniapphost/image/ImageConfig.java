package com.tt.miniapphost.image;

/** How the host should draw an image into a view: target size and scale type ("centerCrop", "fitCenter"). */
public class ImageConfig {
    public int width;
    public int height;
    public String scaleType;

    public ImageConfig() {
    }

    public ImageConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
