package com.ss.android.lark.download.service;

import com.ss.android.lark.chat.entity.message.Message;

/**
 * What is known of a downloaded file: its key, name, where it was saved and where it came from.
 */
public class DownloadFileMeta {
    private final String fileKey;
    private final String fileName;
    private final String filePath;
    private final Message.SourceType sourceType;

    public DownloadFileMeta(String fileKey, String fileName, String filePath, Message.SourceType sourceType) {
        this.fileKey = fileKey;
        this.fileName = fileName;
        this.filePath = filePath;
        this.sourceType = sourceType;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public Message.SourceType getSourceType() {
        return sourceType;
    }
}
