package com.ss.android.lark.sticker.service;

import java.util.List;

/**
 * The user's stickers.
 */
public interface IStickerService {
    /** Listens to the SDK's pushes of sticker changes. */
    void registerPush();

    /** The user's stickers as last pushed (empty before the first push). */
    List<Sticker> getStickers();

    /** The user's sticker with this key, or null when it is not one of the user's stickers. */
    Sticker getSticker(String key);

    /** The stickers with where the keyboard loads their pictures from. */
    List<UISticker> toUIStickers(List<Sticker> stickers);

    /** What is sent for the user's sticker with this key; null when it is not one of them. */
    StickerFileInfo getStickerFileInfo(String key);

    /** Adds the sticker to the user's stickers (kept until the next push of the list). */
    void addSticker(Sticker sticker);
}
