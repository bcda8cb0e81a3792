package com.ss.android.lark.sticker.service.impl;

import android.content.Context;
import android.widget.ImageView;

import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.sticker.service.IStickerApp;

/**
 * Loads stickers, which the SDK keeps as image resources named by their keys, through the app's image
 * loader.
 */
public class StickerApp implements IStickerApp {

    @Override
    public void loadSticker(Context context, boolean isThumbnail, int expectWidth, int expectHeight, String soleId,
                            ImageView imageView, int placeholderRes, int errorRes) {
        ResourceImage image = new ResourceImage(soleId);
        if (isThumbnail) {
            image.setWidth(expectWidth).setHeight(expectHeight);
        }
        ImageLoader.createRequestCreator(context)
                .load(image)
                .override(expectWidth, expectHeight)
                .placeholderRes(placeholderRes)
                .errorRes(errorRes)
                .into(imageView);
    }

    @Override
    public void loadSticker(Context context, ImageView imageView, StickerContent stickerContent) {
        ImageLoader.createRequestCreator(context)
                .load(new ResourceImage(stickerContent.getKey()))
                .into(imageView);
    }
}
