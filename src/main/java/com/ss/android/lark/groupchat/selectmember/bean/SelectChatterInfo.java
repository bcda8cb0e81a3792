/*
 * Holds the display data for one chatter in the selection list. The constructor sets most fields.
 * Afterwards only displayName, marked and nickName can change, through their setters.
 */
package com.ss.android.lark.groupchat.selectmember.bean;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;

import java.util.List;

public class SelectChatterInfo {

    private String id;
    @Deprecated
    private String legacyAvatarKey;
    private String avatarKey;
    private String displayName;
    private String extraInfo;
    private Chatter.ChatterType chatterType;
    private List<String> tagList;
    private List<String> keywordList;
    private ChatterDescription description;
    private boolean registered;
    /**
     * Read through getNamePy; the parser fills it from Chatter.getNamePy.
     */
    private String namePy;
    /**
     * Starts false and changes only through setMarked.
     */
    private boolean marked;
    /**
     * Not a constructor argument, so it stays null until setNickName is called.
     */
    private String nickName;
    /**
     * SelectChatterInfoParser sets this only for ChatChatter instances; otherwise it is null.
     */
    private String chatId;
    private WorkStatus workStatus;

    /**
     * The parameter order differs from the field order: chatterType comes after the two lists.
     * Both lists are stored as passed, so later changes to a list passed in also show up here.
     */
    public SelectChatterInfo(String id, String legacyAvatarKey, String avatarKey,
                             String displayName, String extraInfo,
                             List<String> tagList, List<String> keywordList,
                             Chatter.ChatterType chatterType, ChatterDescription description,
                             boolean registered, String namePy, String chatId,
                             WorkStatus workStatus) {
        this.id = id;
        this.legacyAvatarKey = legacyAvatarKey;
        this.avatarKey = avatarKey;
        this.displayName = displayName;
        this.extraInfo = extraInfo;
        this.tagList = tagList;
        this.keywordList = keywordList;
        this.chatterType = chatterType;
        this.description = description;
        this.registered = registered;
        this.namePy = namePy;
        this.chatId = chatId;
        this.workStatus = workStatus;
    }

    public String getId() {
        return id;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public Chatter.ChatterType getChatterType() {
        return chatterType;
    }

    public ChatterDescription getDescription() {
        return description;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getNamePy() {
        return namePy;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isMarked() {
        return marked;
    }

    public String getNickName() {
        return nickName;
    }

    public String getChatId() {
        return chatId;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }
}
