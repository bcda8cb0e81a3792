/*
 * Describes the body of a file message: the file's key, name, name space, size, local path, mime
 * type, source, progress and transfer state. source is a plain int compared against SOURCE_LARK
 * and SOURCE_DRIVE, and fileState starts at DOWNLOAD.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "FileContent")
public class FileContent extends Content {
    private String key;
    private String name;
    private String nameSpace;
    private long size;
    private String filePath;
    private String mime;
    private boolean inMyNutStore;
    private int source;
    private int progress;
    /**
     * Use getNumber for the state's number, because FileState.getValue returns the label string
     * resource, not the number.
     */
    private FileState fileState = FileState.DOWNLOAD;

    /**
     * source starts at 0, which equals SOURCE_LARK. No constant is defined for 1, and
     * MediaContent.Source numbers LARK as 1, although both use 2 for drive.
     */
    public static final int SOURCE_LARK = 0;
    public static final int SOURCE_DRIVE = 2;

    /**
     * Files kept in the cloud drive rather than in the chat.
     */
    public boolean isFromDrive() {
        // Only an exact 2 counts; sources 0, 1 or any other number give false.
        return source == SOURCE_DRIVE;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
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

    public boolean isInMyNutStore() {
        return inMyNutStore;
    }

    public void setInMyNutStore(boolean inMyNutStore) {
        this.inMyNutStore = inMyNutStore;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public FileState getFileState() {
        return fileState;
    }

    public void setFileState(FileState fileState) {
        this.fileState = fileState;
    }
}
