/*
 * Copies the key, size, URLs and type from a protobuf image into a new Image model.
 */
package com.ss.android.lark.image.impl.service;

import com.ss.android.lark.image.entity.Image;

import java.util.ArrayList;

public class ModelParserImage {

    public static Image parse(com.bytedance.lark.pb.Image pbImage) {
        Image model = new Image();

        // A null input returns an empty Image, never null.
        if(pbImage == null) {
            return model;
        }
        model.setKey(pbImage.key);
        model.setWidth(pbImage.width);
        model.setHeight(pbImage.height);
        // The URLs are copied into a new list, so the model does not share the protobuf's list.
        model.setUrls(new ArrayList<>(pbImage.urls));
        model.setType(Image.Type.forNumber(pbImage.type.getValue()));

        return model;
    }
}
