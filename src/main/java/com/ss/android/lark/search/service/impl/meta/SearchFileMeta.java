/*
 * Holds the file fields of one message hit. They are fixed by the constructor and read through
 * getters only. The message type is not stored: getMsgType always returns FILE, which ties this
 * meta to file messages.
 */
package com.ss.android.lark.search.service.impl.meta;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;

/**
 * The file side of a message hit, built by the chat file wrappers from the message meta.
 */
public class SearchFileMeta {
    private long updateTime;
    private int position;
    private String chatId;
    private String channelId;
    private String fromId;
    /**
     * Held as the reference that was passed in, not copied.
     */
    private FileContent fileContent;
    private boolean inMyNut;

    /**
     * Takes every field at once. No argument is checked, so nulls pass straight through to the
     * getters.
     */
    public SearchFileMeta(long updateTime, int position, String chatId, String channelId, String fromId,
                          FileContent fileContent, boolean inMyNut) {
        this.updateTime = updateTime;
        this.position = position;
        this.chatId = chatId;
        this.channelId = channelId;
        this.fromId = fromId;
        this.fileContent = fileContent;
        this.inMyNut = inMyNut;
    }


    public long getUpdateTime() {
        return updateTime;
    }

    public int getPosition() {
        return position;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFromId() {
        return fromId;
    }

    public FileContent getFileContent() {
        return fileContent;
    }

    /**
     * Returned as given; the meta attaches no meaning to it.
     */
    public boolean isInMyNut() {
        return inMyNut;
    }

    /**
     * Only file messages get a file meta.
     */
    public Message.Type getMsgType() {
        return Message.Type.FILE;
    }
}
