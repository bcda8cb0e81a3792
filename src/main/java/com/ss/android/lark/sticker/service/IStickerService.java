package com.ss.android.lark.sticker.service;

import java.util.List;

/**
 * The user's stickers.
 */
public interface IStickerService {
    /** Listens to the SDK's pushes of sticker changes. */
    void registerPush();

    /**
     * The stickers as the sticker page shows them: first the "add" entry (no file), then each
     * sticker with the local file of its picture. Reads the files, so it runs off the main thread.
     */
    List<UISticker> toUIStickers(List<Sticker> stickers);

    /**
     * The kept sticker of this key with the local file of its picture; null for a key the user has
     * not saved.
     */
    StickerFileInfo getStickerFileInfo(String key);
}
