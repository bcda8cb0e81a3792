/*
 * Each send method starts from base, which sets the three shared keys. It then adds its own keys
 * through put and hands the object to Statistics.trackEventWithParams under a fixed event name.
 * Calls go through the single INSTANCE, since the constructor is private.
 */
package com.ss.android.lark.statistics.file;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of files sent in chats: opened, saved, downloading, forwarded, shared and
 * previewed, each with the file's extension, its size in KB and the kind of chat ("single" or
 * "group").
 */
public class FileHitPoint {

    public static final FileHitPoint INSTANCE = new FileHitPoint();

    private FileHitPoint() {
    }

    /**
     * source is the only extra key here; file_forward carries the same shape.
     */
    public void sendFileOpen(String fileType, long sizeKb, String chatType, String source) {
        JSONObject params = base(fileType, sizeKb, chatType);
        put(params, "source", source);
        Statistics.trackEventWithParams("file_open", params);
    }

    /**
     * is_original takes the string as given, not a boolean.
     */
    public void sendFileSave(String fileType, long sizeKb, String chatType, String original) {
        JSONObject params = base(fileType, sizeKb, chatType);
        put(params, "is_original", original);
        Statistics.trackEventWithParams("file_save", params);
    }

    /**
     * progress is a string too, so its format is up to the caller.
     */
    public void sendFileDownloading(String fileType, long sizeKb, String chatType, String progress, String source) {
        JSONObject params = base(fileType, sizeKb, chatType);
        put(params, "progress", progress);
        put(params, "source", source);
        Statistics.trackEventWithParams("file_downloading", params);
    }

    public void sendFileForward(String fileType, long sizeKb, String chatType, String source) {
        JSONObject params = base(fileType, sizeKb, chatType);
        put(params, "source", source);
        Statistics.trackEventWithParams("file_forward", params);
    }

    public void sendFileShare(String fileType, long sizeKb, String chatType, String shareType, String source) {
        JSONObject params = base(fileType, sizeKb, chatType);
        put(params, "share_type", shareType);
        put(params, "source", source);
        Statistics.trackEventWithParams("file_share", params);
    }

    public void sendFilePreview(String fileType, long sizeKb, String chatType, String scene) {
        JSONObject params = base(fileType, sizeKb, chatType);
        put(params, "scene", scene);
        Statistics.trackEventWithParams("file_preview", params);
    }

    /**
     * For example, base("pdf", 120, "group") gives
     * {"file_type":"pdf","file_size":120,"chat_type":"group"}, with the size kept as a number.
     */
    private static JSONObject base(String fileType, long sizeKb, String chatType) {
        JSONObject params = new JSONObject();
        put(params, "file_type", fileType);
        put(params, "file_size", sizeKb);
        put(params, "chat_type", chatType);
        return params;
    }

    /**
     * A null value makes org.json drop the key, so a null type or source leaves that key out of
     * the event.
     */
    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // the keys are constants and the values plain: nothing to report
        }
    }
}
