/*
 * Describes the body of a voice message: the audio's key, size, duration, local file path, a
 * progress value and its transfer state. AudioState maps each state to a fixed number and back.
 * fileState starts at DOWNLOAD rather than NORMAL, so a new instance reports DOWNLOAD until
 * setFileState is called.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * fastjson uses this typeName in place of the class name when it writes or resolves type names for
 * this Content subclass.
 */
@JSONType(typeName = "AudioContent")
public class AudioContent extends Content {
    public enum AudioState {
        NORMAL(0),
        RECORDING(1),
        UPLOADING(2),
        DOWNLOAD(3),
        DOWNLOADING(4),
        DONE(5);

        private final int value;

        AudioState(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives NORMAL.
         */
        public static AudioState forNumber(int value) {
            // Linear scan of values(); for example, 4 gives DOWNLOADING and 9 gives NORMAL. These
            // numbers differ from FileState's, where DOWNLOAD is 1 rather than 3, so a number from
            // one enum cannot be passed to the other.
            for (AudioState item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return NORMAL;
        }

        /**
         * Overloads the enum's built-in valueOf(String) by parameter type; like fromValue, it only
         * forwards to forNumber.
         */
        public static AudioState valueOf(int value) {
            return forNumber(value);
        }

        public static AudioState fromValue(int value) {
            return forNumber(value);
        }
    }

    private String key;
    private long size;
    private int duration;
    private String localFilePath;
    private int progress;
    private AudioState fileState = AudioState.DOWNLOAD;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public AudioState getFileState() {
        return fileState;
    }

    public void setFileState(AudioState fileState) {
        this.fileState = fileState;
    }
}
