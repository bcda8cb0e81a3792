package com.ss.android.lark.chat.service.dto.message;

/**
 * 图片消息: the picture's path on the device and its size.
 */
public class ImageMessageRequest extends MessageRequest {
    public final String imagePath;
    public final int width;
    public final int height;

    public ImageMessageRequest(String imagePath, int width, int height) {
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
    }
}
