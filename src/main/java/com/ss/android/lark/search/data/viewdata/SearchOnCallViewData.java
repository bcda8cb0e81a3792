/*
 * Holds what a help desk hit shows: its id, avatar key, name and localized name, description and
 * meta description, the hit terms of name and description, a bot id, a chat id and tag ids. It
 * reports SEARCH_ONCALL as its scene type. Every field is plain state with no checks; nothing here
 * chooses between the paired name or description fields.
 */
package com.ss.android.lark.search.data.viewdata;

import com.ss.android.lark.search.service.entity.Scene;
import java.util.List;

/**
 * One help desk result of a search.
 */
public class SearchOnCallViewData extends BaseSearchViewData {
    private String onCallId;
    private String avatarKey;
    private String name;
    private String description;
    /**
     * Both hit term lists are stored and returned as the same reference, not copied, and stay null
     * until set.
     */
    private List<String> nameHitTerms;
    private List<String> descHitTerms;
    /**
     * Kept apart from name; neither field is derived from the other here.
     */
    private String localizedName;
    private String metaDescription;
    /**
     * The bot id and the chat id are independent strings that stay null until set; this class does
     * not fill chatId on its own.
     */
    private String botId;
    private String chatId;
    /**
     * Stored by reference like the other lists, and null until set.
     */
    private List<String> tagIds;

    public String getOnCallId() {
        return onCallId;
    }

    public void setOnCallId(String onCallId) {
        this.onCallId = onCallId;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getNameHitTerms() {
        return nameHitTerms;
    }

    public void setNameHitTerms(List<String> nameHitTerms) {
        this.nameHitTerms = nameHitTerms;
    }

    public List<String> getDescHitTerms() {
        return descHitTerms;
    }

    public void setDescHitTerms(List<String> descHitTerms) {
        this.descHitTerms = descHitTerms;
    }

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

    public String getBotId() {
        return botId;
    }

    public void setBotId(String botId) {
        this.botId = botId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }

    /**
     * The scene type is fixed per class rather than kept in a field.
     */
    @Override
    public Scene.Type getSearchType() {
        return Scene.Type.SEARCH_ONCALL;
    }
}
