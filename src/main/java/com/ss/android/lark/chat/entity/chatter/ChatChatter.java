package com.ss.android.lark.chat.entity.chatter;

import android.text.TextUtils;

/**
 * A chatter seen inside one chat: adds the chat id, the nickname set in that chat and the on-call role.
 */
public class ChatChatter extends Chatter {
    private String chatId;
    private String nickName;
    private int onCallRole;

    public static final int ONCALL_ROLE_UNKNOWN = 0;
    public static final int ONCALL_ROLE_USER = 1;
    public static final int ONCALL_ROLE_DUTY = 2;

    public ChatChatter() {
    }

    public ChatChatter(Chatter chatter) {
        super(chatter);
    }

    /**
     * The chatter this one wraps, without the chat data.
     */
    public Chatter getChatter() {
        return new Chatter(this);
    }

    /**
     * Takes every chatter field from the given chatter; chat id, nickname and role stay.
     */
    public void setChatter(Chatter chatter) {
        if (chatter == null) {
            return;
        }
        setId(chatter.getId());
        setName(chatter.getName());
        setEnName(chatter.getEnName());
        setLocalizedName(chatter.getLocalizedName());
        setAlias(chatter.getAlias());
        setAvatarKey(chatter.getAvatarKey());
        setUpdateTime(chatter.getUpdateTime());
        setNamePinyin(chatter.getNamePinyin());
        setNamePy(chatter.getNamePy());
        setCreatorId(chatter.getCreatorId());
        setType(chatter.getType());
        setRegistered(chatter.getRegistered());
        setDescription(chatter.getDescription());
        setWithBotTag(chatter.getWithBotTag());
        setInContacts(chatter.isInContacts());
        setCanJoinGroup(chatter.isCanJoinGroup());
        setTenantId(chatter.getTenantId());
        setProfileEnable(chatter.isProfileEnable());
        setWorkStatus(chatter.getWorkStatus());
        setAccessInfo(chatter.getAccessInfo());
        if (chatter.isDimission()) {
            setDimission();
        }
    }

    /**
     * On duty for an on-call (help desk) chat.
     */
    public boolean isOncallDuty() {
        return onCallRole == ONCALL_ROLE_DUTY;
    }

    /**
     * The nickname in this chat if set, else the chatter's own display name.
     */
    @Override
    public String getDisplayName() {
        return TextUtils.isEmpty(nickName) ? super.getDisplayName() : nickName;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getOnCallRole() {
        return onCallRole;
    }

    public void setOnCallRole(int onCallRole) {
        this.onCallRole = onCallRole;
    }
}
