/*
 * Holds one help desk hit: the shared hit fields plus a localized name, a description, a chat id,
 * a bot id and tag ids. All are plain mutable fields with no checks, and each stays null until
 * set.
 */
package com.ss.android.lark.search.service.entity;

import java.util.List;

/**
 * A help desk hit: its localized name and description, chat, bot and tags.
 */
public class SearchOnCallInfo extends BaseSearchInfo {
    private String localizedName;
    private String metaDescription;
    private String chatId;
    private String botId;
    /**
     * The list is stored as given, not copied, so changes made by the caller afterwards show here.
     */
    private List<String> tagIds;

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getBotId() {
        return botId;
    }

    public void setBotId(String botId) {
        this.botId = botId;
    }

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }
}
