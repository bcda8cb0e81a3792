package com.ss.android.lark.sticker.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.sticker.service.IStickerApp;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.IStickerService;

/**
 * The sticker module: one sticker service (the user's stickers, kept from the SDK's pushes) and one
 * sticker loader for image views.
 */
@ImplementModule(module = IStickerModule.class)
public class StickerModule implements IStickerModule {
    private final IStickerService stickerService = new StickerService();
    private final IStickerApp stickerApp = new StickerApp();

    @Override
    public IStickerService getStickerService() {
        return stickerService;
    }

    @Override
    public IStickerApp getStickerApp() {
        return stickerApp;
    }
}
