package com.ss.android.lark.chatsetting.search.fragment.bean;

import com.ss.android.lark.chat.entity.message.content.FileContent;

/**
 * A file sent in the chat: its content (name, size, key), the chat it is in, whether it is kept in
 * the user's cloud space, and when it was sent (in seconds).
 */
public class ChatHistoryFileItem extends ChatHistoryItem {
    private String chatId;
    private FileContent fileContent;
    private boolean inMyNut;
    private long updateTime;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public FileContent getFileContent() {
        return fileContent;
    }

    public void setFileContent(FileContent fileContent) {
        this.fileContent = fileContent;
    }

    public boolean isInMyNut() {
        return inMyNut;
    }

    public void setInMyNut(boolean inMyNut) {
        this.inMyNut = inMyNut;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int getType() {
        return 2;
    }
}
