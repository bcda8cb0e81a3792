/*
 * Plain holder for a video's key, url, size, local file path and mime type, filled only through
 * setters. Every String field stays null and size stays 0 until set; MediaImageSet fills all five
 * from a media message's content.
 */
package com.ss.android.lark.chat.entity.media;

import java.io.Serializable;

/**
 * Where the video behind a picture lives.
 */
public class MediaExtra implements Serializable {
    private String key;
    private String url;
    /**
     * A long, so values beyond Integer.MAX_VALUE fit.
     */
    private long size;
    private String filePath;
    private String mime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }
}
