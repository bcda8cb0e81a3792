package com.ss.android.lark.sticker.service;

import com.ss.android.lark.module.api.IModule;

/**
 * The sticker module: hands out the sticker service.
 */
public interface IStickerModule extends IModule {
    IStickerService getStickerService();

    /** Shows stickers in image views. */
    IStickerApp getStickerApp();
}
