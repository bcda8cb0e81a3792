package com.bytedance.ee.larkbrand.nativeMoudule.rich.util;

import com.tt.miniapphost.image.ImageConfig;

/**
 * How the rich text panel draws its pictures.
 */
public class PhotoUtil {
    /** Thumbnails cropped to fill their square. */
    public static ImageConfig getDefaultImageConfig() {
        ImageConfig config = new ImageConfig();
        config.scaleType = "centerCrop";
        return config;
    }
}
