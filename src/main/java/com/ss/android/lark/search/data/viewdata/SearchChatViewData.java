/*
 * Holds what a group chat hit shows: its id, avatar key, name, description, the hit terms of name
 * and description, the chat type and five flags. It reports SEARCH_CHATS as its scene type. Every
 * field is plain state with no checks and no derived values, so whoever fills it decides how the
 * values relate.
 */
package com.ss.android.lark.search.data.viewdata;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.search.service.entity.Scene;
import java.util.List;

/**
 * One group chat result of a search.
 */
public class SearchChatViewData extends BaseSearchViewData {
    private String chatId;
    private String avatarKey;
    private String name;
    private String description;
    /**
     * Both hit term lists are kept by reference: the setter stores the caller's list and the
     * getter hands back that same list, so changes made on either side show in both.
     */
    private List<String> nameHitTerms;
    private List<String> descHitTerms;
    /**
     * Stays null until set; nothing here derives it from the flags below.
     */
    private Chat.Type chatType;
    /**
     * The five flags default to false and are set one by one; none is computed from chatType or
     * from the other flags in this class.
     */
    private boolean department;
    private boolean tenant;
    private boolean onCallChat;
    private boolean crossTenant;
    private boolean showTag;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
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

    public Chat.Type getChatType() {
        return chatType;
    }

    public void setChatType(Chat.Type chatType) {
        this.chatType = chatType;
    }

    public boolean isDepartment() {
        return department;
    }

    public void setDepartment(boolean department) {
        this.department = department;
    }

    public boolean isTenant() {
        return tenant;
    }

    public void setTenant(boolean tenant) {
        this.tenant = tenant;
    }

    public boolean isOnCallChat() {
        return onCallChat;
    }

    public void setOnCallChat(boolean onCallChat) {
        this.onCallChat = onCallChat;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    /**
     * The scene type is fixed per class, not stored, so setters cannot change it.
     */
    @Override
    public Scene.Type getSearchType() {
        return Scene.Type.SEARCH_CHATS;
    }
}
