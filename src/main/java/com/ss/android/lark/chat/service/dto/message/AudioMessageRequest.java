/*
 * Audio payload for a send request: a local file path and a duration, both fixed at construction.
 */
package com.ss.android.lark.chat.service.dto.message;

/**
 * 语音消息
 */
public class AudioMessageRequest extends MessageRequest {
    public final String path;
    public final int duration;

    public AudioMessageRequest(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }
}
