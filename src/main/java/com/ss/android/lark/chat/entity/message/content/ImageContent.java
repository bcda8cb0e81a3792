/*
 * Describes the body of an image message as an image set plus a progress value. progress starts at
 * 100, unlike the 0 that AudioContent, FileContent and MediaContent start from.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;
import com.ss.android.lark.chat.entity.image.ImageSet;

@JSONType(typeName = "ImageContent")
public class ImageContent extends Content {
    private ImageSet imageSet;
    private int progress = 100;

    public ImageSet getImageSet() {
        return imageSet;
    }

    public void setImageSet(ImageSet imageSet) {
        this.imageSet = imageSet;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
