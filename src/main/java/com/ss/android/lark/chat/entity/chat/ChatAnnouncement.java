/*
 * Mutable, serializable holder for one chat's announcement: the chat id, the text, an update time,
 * the last editor's id and two URLs. Every field is set and read through plain getters and setters
 * with no checks. String fields stay null and updateTime stays 0 until they are set.
 */
package com.ss.android.lark.chat.entity.chat;

import java.io.Serializable;

public class ChatAnnouncement implements Serializable {
    private String chatId;
    private String content;
    /**
     * No unit is fixed here; the value is stored exactly as the caller passes it.
     */
    private long updateTime;
    private String lastEditorId;
    private String docUrl;
    private String announceUrl;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLastEditorId() {
        return lastEditorId;
    }

    public void setLastEditorId(String lastEditorId) {
        this.lastEditorId = lastEditorId;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getAnnounceUrl() {
        return announceUrl;
    }

    public void setAnnounceUrl(String announceUrl) {
        this.announceUrl = announceUrl;
    }
}
