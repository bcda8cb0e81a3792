/*
 * Search result bean for a chat, adding to BaseSearchInfo the chat's type and mode, two member
 * counts, two new-message counts, a remind flag, department and tenant flags, and an oncall id.
 * Every field has one getter and one setter that store or return it with no checks, so null enums
 * and negative counts pass through unchanged.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.chat.entity.chat.Chat;

public class SearchChatInfo extends BaseSearchInfo {
    private Chat.Type chatType;
    private int memberCount;
    /**
     * Kept apart from memberCount; no code here ties the two together or bounds one by the other.
     */
    private int userCount;
    private int newMsgCount;
    /**
     * Set independently of newMsgCount; the setters keep no relation between the two counts.
     */
    private int noBadgedNewMsgCount;
    /**
     * Defaults to false, as do the three flags below, until a setter runs.
     */
    private boolean isRemind;
    private Chat.ChatMode chatMode;
    private boolean isDepartment;
    private boolean isTenant;
    private boolean isCrossTenant;
    /**
     * Null until set; unlike the counts there is no default value.
     */
    private String oncallId;


    public Chat.Type getChatType() {
        return chatType;
    }

    public void setChatType(Chat.Type chatType) {
        this.chatType = chatType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public int getNoBadgedNewMsgCount() {
        return noBadgedNewMsgCount;
    }

    public void setNoBadgedNewMsgCount(int noBadgedNewMsgCount) {
        this.noBadgedNewMsgCount = noBadgedNewMsgCount;
    }

    public boolean isRemind() {
        return isRemind;
    }

    /**
     * The setter name drops the is prefix, so bean tooling sees a property named remind.
     */
    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    public Chat.ChatMode getChatMode() {
        return chatMode;
    }

    public void setChatMode(Chat.ChatMode mode) {
        chatMode = mode;
    }

    public boolean isDepartment() {
        return isDepartment;
    }

    public void setDepartment(boolean department) {
        isDepartment = department;
    }

    public boolean isTenant() {
        return isTenant;
    }

    public void setTenant(boolean tenant) {
        isTenant = tenant;
    }

    public boolean isCrossTenant() {
        return isCrossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        isCrossTenant = crossTenant;
    }

    public String getOncallId() {
        return oncallId;
    }

    public void setOncallId(String oncallId) {
        this.oncallId = oncallId;
    }
}
