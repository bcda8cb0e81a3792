package com.ss.android.lark.sticker.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PushUserStickers;
import com.bytedance.lark.pb.UserSticker;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.lark.sticker.service.IStickerService;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.sticker.service.UISticker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's stickers: the SDK pushes the whole list whenever it changes, and the service keeps the
 * latest one.
 */
public class StickerService implements IStickerService {
    private static final String TAG = "StickerService";

    private volatile List<Sticker> stickers = new ArrayList<>();

    @Override
    public void registerPush() {
        PushDispatcher.getInstance().registerListener(Command.PUSH_USER_STICKERS, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] body, String key, boolean isTransparent, boolean isRetry) {
                try {
                    PushUserStickers push = PushUserStickers.ADAPTER.decode(body);
                    List<Sticker> pushed = new ArrayList<>();
                    for (UserSticker userSticker : push.stickers) {
                        Sticker sticker = new Sticker();
                        sticker.setKey(userSticker.key);
                        sticker.setWidth(userSticker.width == null ? 0 : userSticker.width);
                        sticker.setHeight(userSticker.height == null ? 0 : userSticker.height);
                        pushed.add(sticker);
                    }
                    synchronized (StickerService.this) {
                        stickers = pushed;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "bad sticker push: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public List<Sticker> getStickers() {
        return new ArrayList<>(stickers);
    }

    @Override
    public Sticker getSticker(String key) {
        if (key == null) {
            return null;
        }
        for (Sticker sticker : stickers) {
            if (key.equals(sticker.getKey())) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public List<UISticker> toUIStickers(List<Sticker> list) {
        List<UISticker> uiStickers = new ArrayList<>();
        if (list != null) {
            for (Sticker sticker : list) {
                uiStickers.add(new UISticker(sticker, AppUrls.getStickerUrl(sticker.getKey())));
            }
        }
        return uiStickers;
    }

    @Override
    public StickerFileInfo getStickerFileInfo(String key) {
        Sticker sticker = getSticker(key);
        if (sticker == null) {
            return null;
        }
        return new StickerFileInfo(key, AppUrls.getStickerUrl(key), sticker.getWidth(), sticker.getHeight());
    }

    @Override
    public synchronized void addSticker(Sticker sticker) {
        if (sticker == null || getSticker(sticker.getKey()) != null) {
            return;
        }
        List<Sticker> added = new ArrayList<>(stickers);
        added.add(sticker);
        stickers = added;
    }
}
