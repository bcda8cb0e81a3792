/*
 * Implements IImageParser by delegating protobuf image conversion to ModelParserImage.parse,
 * including its empty result for null.
 */
package com.ss.android.lark.image.impl.service;

import com.ss.android.lark.image.IImageParser;
import com.ss.android.lark.image.entity.Image;

public class ImageParser implements IImageParser {
    @Override
    public Image parseImage(com.bytedance.lark.pb.Image image) {
        return ModelParserImage.parse(image);
    }
}
