package com.ss.android.lark.image;

import com.ss.android.lark.image.entity.Image;

/**
 * Turns an SDK picture into the app's Image.
 */
public interface IImageParser {
    Image parseImage(com.bytedance.lark.pb.Image image);
}
