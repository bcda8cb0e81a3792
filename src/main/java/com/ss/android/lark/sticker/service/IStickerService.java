package com.ss.android.lark.sticker.service;

/**
 * The user's stickers.
 */
public interface IStickerService {
    /** Listens to the SDK's pushes of sticker changes. */
    void registerPush();
}
