package com.ss.android.lark.sticker.service;

import java.io.Serializable;

/**
 * A sticker as the keyboard's sticker page shows it: the sticker and the local file of its picture.
 * An empty file path marks the "add a sticker" entry.
 */
public class UISticker implements Serializable {
    private final Sticker sticker;
    private final String filePath;

    public UISticker(Sticker sticker, String filePath) {
        this.sticker = sticker;
        this.filePath = filePath;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public String getFilePath() {
        return filePath;
    }
}
