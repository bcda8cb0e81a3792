/*
 * Describes the body of a media message: its key, url, name, size, mime type, source, an image
 * set, progress, a compress path, a media path, duration and transfer state. The nested Source
 * enum maps where the media lives to a number and back. fileState starts at DOWNLOAD and source at
 * LARK, and every other field is free to be null or 0 until set.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;
import com.ss.android.lark.chat.entity.image.ImageSet;

@JSONType(typeName = "MediaContent")
public class MediaContent extends Content {
    public enum Source {
        UNKNOWN(0),
        LARK(1),
        DRIVE(2);

        private final int value;

        Source(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives UNKNOWN.
         */
        public static Source forNumber(int value) {
            // Linear scan of values(); for example, 2 gives DRIVE, while 0 and 7 both give
            // UNKNOWN.
            for (Source item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }

        /**
         * Overloads the built-in valueOf(String) by parameter type; like fromValue, it only
         * forwards to forNumber.
         */
        public static Source valueOf(int value) {
            return forNumber(value);
        }

        public static Source fromValue(int value) {
            return forNumber(value);
        }
    }

    private String key;
    private String url;
    private String name;
    private long size;
    private String mime;
    /**
     * source starts at LARK (1), not UNKNOWN, so content that never had setSource called still
     * reports LARK. FileContent instead keeps a plain int where 0 is its Lark source.
     */
    private Source source = Source.LARK;
    private ImageSet imageSet;
    private int progress;
    /**
     * compressPath and mediaPath are separate strings; nothing here derives one from the other or
     * checks that either file exists.
     */
    private String compressPath;
    private String mediaPath;
    private int duration;
    /**
     * FileState.getValue returns the label resource; call getNumber for the state's number, which
     * is 1 for this DOWNLOAD default.
     */
    private FileState fileState = FileState.DOWNLOAD;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public ImageSet getImageSet() {
        return imageSet;
    }

    public void setImageSet(ImageSet imageSet) {
        this.imageSet = imageSet;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public FileState getFileState() {
        return fileState;
    }

    public void setFileState(FileState fileState) {
        this.fileState = fileState;
    }
}
