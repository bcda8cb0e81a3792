/*
 * Turns a ResourceImage into a file stream: the URL becomes a lookup key, the model's size is
 * raised to a fixed floor, and the dependency resolves key and model to a local file path, which
 * is then opened. The cache key is built from the same model, so once a stream has been opened its
 * size part reflects any change made by ensureMinimumSize.
 */
package com.ss.android.lark.image.impl.resource;

import android.content.Context;

import com.ss.android.lark.image.api.DataFetcher;
import com.ss.android.lark.image.impl.ImageImplDependency;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.log.Log;

import java.io.FileInputStream;
import java.io.InputStream;

public class ResourceImageDataFetcher implements DataFetcher {
    private final String tag = "ResourceImageDataFetcher";
    private ResourceImage image;
    private Context context;

    @Override
    public void b() {
    }

    public ResourceImageDataFetcher(Context context, ResourceImage model) {
        this.context = context;
        this.image = model;
    }

    @Override
    public void d() {
    }

    @Override
    public String c() {
        return buildCacheKey(image);
    }

    @Override
    public Object a() throws Exception {
        return openInputStream();
    }

    public InputStream openInputStream() throws Exception {
        Log.d(tag, "加载图片：" + image.getUrl());
        String key = image.getUrl();
        // Strip the avatar prefix from the key
        if (key.startsWith("lark.avatar/")) {
            // For example, "lark.avatar/abc" becomes "abc".
            key = key.substring("lark.avatar/".length());
        }

        // Runs before the path lookup so the dependency sees the adjusted size; it changes the
        // model in place.
        ensureMinimumSize();
        String imagePath = ImageImplDependency.getDependency().getResourceImagePath(key, image);
        if (imagePath == null) {
            Log.e(tag, "加载头像失败, " + "key is:" + key + ", width is:" + image
                    .getWidth() + ", height is:" + image.getHeight() + ", noop is:" + image.isGrayscale());
        }

        return new FileInputStream(imagePath);
    }

    // Small sizes are requested at a fixed size of 120
    private void ensureMinimumSize() {
        int realWidth = image.getWidth();
        int realHeight = image.getHeight();

        // Each side is checked on its own: 100x300 becomes 120x300, while 150x150 becomes 120x120.
        if (realWidth <= 150) {
            image.setWidth(120);
        }
        if (realHeight <= 150) {
            image.setHeight(120);
        }
    }

    private String buildCacheKey(ResourceImage image) {
        if (image.isGrayscale()) {
            // 灰图仅区分 key
            return image.getUrl() + "_origin";
        } else {
            // Example: URL k at 120x300 gives k_w120h300.
            return image.getUrl() + "_w" + image.getWidth() + "h" + image.getHeight();
        }
    }
}
