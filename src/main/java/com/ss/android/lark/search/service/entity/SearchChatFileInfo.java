/*
 * Holds one file hit: the shared hit fields plus the message type, time, position, chat, channel,
 * sender, file content and flag of the message that carries the file. These are the same fields
 * SearchFileMeta exposes, here as plain mutable fields that setters copy in one by one.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;

/**
 * A file sent in a chat, found among the chat's messages.
 */
public class SearchChatFileInfo extends BaseSearchInfo {
    /**
     * Set separately by setter; SearchFileMeta, whose fields this class mirrors, always reports
     * FILE.
     */
    private Message.Type msgType;
    /**
     * Stored as the long it is given; nothing here fixes its unit.
     */
    private long updateTime;
    private int position;
    private String chatId;
    private String channelId;
    private String fromId;
    /**
     * Stored as given, not copied, so it is shared with whoever set it.
     */
    private FileContent fileContent;
    /**
     * Copied as given; the class attaches no meaning to it.
     */
    private boolean inMyNut;

    public Message.Type getMsgType() {
        return msgType;
    }

    public void setMsgType(Message.Type msgType) {
        this.msgType = msgType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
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
}
