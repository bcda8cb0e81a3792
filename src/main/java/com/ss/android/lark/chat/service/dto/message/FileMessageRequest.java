package com.ss.android.lark.chat.service.dto.message;

/**
 * 文件消息: a local file by its path, or (fileType 2) a stored file by its key.
 */
public class FileMessageRequest extends MessageRequest {
    public final String filePath;
    public final String fileKey;
    public final int fileType;
    public final String fileName;
    public final long fileSize;
    public final String mimeType;

    public FileMessageRequest(String filePath, String fileKey, int fileType, String fileName, long fileSize, String mimeType) {
        this.filePath = filePath;
        this.fileKey = fileKey;
        this.fileType = fileType;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
    }
}
