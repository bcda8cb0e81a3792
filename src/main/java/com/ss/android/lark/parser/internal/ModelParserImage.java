/*
 * Converts protobuf image sets into model ImageSets, either creating a new one or filling an
 * existing one such as a MediaImageSet. The image parser is fetched once from the module manager
 * when the class is initialized and is shared by every call.
 */
package com.ss.android.lark.parser.internal;

import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.image.IImageEntityModule;
import com.ss.android.lark.image.IImageParser;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class ModelParserImage {
    /**
     * Resolved during class initialization, so the image entity module must be registered before
     * this class is first used.
     */
    static IImageParser imageParser = LarkModuleManager.getModule(IImageEntityModule.class).getImageParser();

    public static ImageSet parseImageSet(com.bytedance.lark.pb.ImageSet imageSet) {
        ImageSet mImageSet = new ImageSet();
        fillImageSet(imageSet, mImageSet);
        return mImageSet;
    }

    public static void fillImageSet(com.bytedance.lark.pb.ImageSet imageSet, ImageSet outMImageSet) {
        // A null protobuf set gives an empty key and passes null to the parser for both origin and
        // thumbnail.
        outMImageSet.setKey(imageSet != null ? imageSet.key : "");
        outMImageSet.setOrigin(imageParser.parseImage(imageSet != null ? imageSet.origin : null));
        outMImageSet.setThumbnail(imageParser.parseImage(imageSet != null ? imageSet.thumbnail : null));
    }
}
