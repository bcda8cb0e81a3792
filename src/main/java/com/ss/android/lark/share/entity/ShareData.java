package com.ss.android.lark.share.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What another app shares into this one: a text, image paths and file paths. It travels between
 * screens as a Serializable extra.
 */
public class ShareData implements Serializable {
    private String content;
    private List<String> images;
    private List<String> files;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getFiles() {
        return files;
    }

    /**
     * True when there is neither text, nor image, nor file to share.
     */
    public boolean isEmpty() {
        return (content == null || content.isEmpty())
                && (images == null || images.isEmpty())
                && (files == null || files.isEmpty());
    }
}
