package com.ss.android.lark.sticker.service;

import android.content.Context;
import android.widget.ImageView;

import com.ss.android.lark.chat.entity.message.content.StickerContent;

/**
 * Shows stickers (static or animated pictures) in image views.
 */
public interface IStickerApp {

    /**
     * Loads the sticker of soleId into the view at the expected size in pixels, showing
     * placeholderRes while it loads and errorRes when it fails; isThumbnail asks for the small one.
     */
    void loadSticker(Context context, boolean isThumbnail, int expectWidth, int expectHeight, String soleId,
                     ImageView imageView, int placeholderRes, int errorRes);

    /**
     * Loads the sticker of a sticker message into the view.
     */
    void loadSticker(Context context, ImageView imageView, StickerContent stickerContent);
}
