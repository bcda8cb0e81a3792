/*
 * Holds everything needed to send a video message, set once by the constructor and then read
 * directly from the public final fields; nothing can be changed after construction.
 */
package com.ss.android.lark.chat.service.dto.message;

import com.ss.android.lark.chat.entity.message.content.MediaContent;

/**
 * 视频消息: the video's file and thumbnail, and its cover (a frame saved as a picture) with the
 * cover's size.
 */
public class MediaMessageRequest extends MessageRequest {
    public final String coverImagePath;
    public final int width;
    public final int height;
    public final MediaContent.Source source;
    public final String mimeType;
    public final String name;
    public final String path;
    public final String thumbnailPath;
    public final long size;
    public final long duration;

    /**
     * Every argument is stored as given, with no checks, so a null path or a zero size passes
     * straight through to whatever reads the request.
     */
    public MediaMessageRequest(String coverImagePath, int width, int height, MediaContent.Source source, String mimeType,
                               String name, String path, String thumbnailPath, long size, long duration) {
        this.coverImagePath = coverImagePath;
        this.width = width;
        this.height = height;
        this.source = source;
        this.mimeType = mimeType;
        this.name = name;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.size = size;
        this.duration = duration;
    }
}
