/*
 * Holds what is needed to send a sticker, set once by the constructor and read through its public
 * final fields.
 */
package com.ss.android.lark.chat.service.dto.message;

/**
 * 表情消息: the sticker's key and size.
 */
public class StickerMessageRequest extends MessageRequest {
    public final String key;
    public final int width;
    public final int height;

    public StickerMessageRequest(String key, int width, int height) {
        this.key = key;
        this.width = width;
        this.height = height;
    }
}
