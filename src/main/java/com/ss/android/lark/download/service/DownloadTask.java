/*
 * Models one file download. The file attributes (key, name, source, target path, URL, size,
 * preview flag) are captured once through Builder. Download state, progress and the pause flag
 * change later through setters, and the URL can also be replaced. Instances are created only
 * through newBuilder().build().
 */
package com.ss.android.lark.download.service;

import com.ss.android.lark.chat.entity.message.Message;

/**
 * 文件下载任务
 */
public class DownloadTask {

    // 下载任务：文件属性
    private String fileKey;
    private String fileName;
    private Message.SourceType sourceType; // 文件来源
    private String filePath;               // 文件下载后的路径
    private String downloadUrl;            // 下载地址
    private long fileSize;

    private boolean preview;  //下载是否为 预览模式

    private boolean paused;   // 文件是否暂停下载

    // 任务状态：下载状态、下载进度
    private FileDownloadState state = FileDownloadState.DOWNLOAD_WAIT;
    private int progress;

    /**
     * Copies only the builder's attributes. State, progress and paused keep their defaults of
     * DOWNLOAD_WAIT, 0 and false.
     */
    private DownloadTask(Builder builder) {
        fileKey = builder.fileKey;
        fileName = builder.fileName;
        sourceType = builder.sourceType;
        filePath = builder.filePath;
        downloadUrl = builder.downloadUrl;
        fileSize = builder.fileSize;
        preview = builder.preview;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public Message.SourceType getSourceType() {
        return sourceType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public FileDownloadState getState() {
        return state;
    }

    public void setState(FileDownloadState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setPaused(boolean paused){this.paused = paused;}

    public boolean isPreview(){return preview;}

    /**
     * Each setter returns this so calls can be chained. build() creates a fresh task from the
     * current values, so one builder can produce several tasks.
     */
    public static final class Builder {
        private String fileKey;
        private String fileName;
        private Message.SourceType sourceType;
        private String filePath;
        private String downloadUrl;
        private long fileSize;
        private boolean preview;

        /**
         * Private, so the only way to obtain a builder is DownloadTask.newBuilder().
         */
        private Builder() {
        }

        public Builder fileKey(String fileKey) {
            this.fileKey = fileKey;
            return this;
        }

        public Builder fileName(String val) {
            fileName = val;
            return this;
        }

        public Builder sourceType(Message.SourceType val) {
            sourceType = val;
            return this;
        }

        public Builder filePath(String val) {
            filePath = val;
            return this;
        }

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder preview(boolean preview){
            this.preview = preview;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
