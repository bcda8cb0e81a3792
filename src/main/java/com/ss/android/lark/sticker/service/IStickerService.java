package com.ss.android.lark.sticker.service;

import com.ss.android.callback.IGetDataCallback;

import java.util.ArrayList;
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

    /**
     * Adds the stickers with these keys to the user's stickers (those not yet among them) and
     * hands back the user's stickers of those keys.
     */
    default void addStickers(List<String> keys, IGetDataCallback<List<Sticker>> callback) {
        List<Sticker> added = new ArrayList<>();
        if (keys != null) {
            for (String key : keys) {
                Sticker sticker = getSticker(key);
                if (sticker == null) {
                    sticker = new Sticker();
                    sticker.setKey(key);
                    addSticker(sticker);
                }
                added.add(sticker);
            }
        }
        if (callback != null) {
            callback.onSuccess(added);
        }
    }
}
