package com.ss.android.lark.sticker.service;

import java.io.Serializable;

/**
 * A sticker as the keyboard's sticker grid shows it: the sticker and where its picture is loaded from.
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
