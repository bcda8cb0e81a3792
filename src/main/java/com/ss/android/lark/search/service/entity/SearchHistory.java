/*
 * Serializable record of one past search hit, either a chat or a chatter, with the query key and
 * offset it came from, an update time, an int type, a department name and a cross-tenant flag. The
 * entity constructors stamp the current time. Identity rests on type, chatter and chat alone, so
 * histories for the same entity compare equal whatever query produced them.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.io.Serializable;

/**
 * @Description: 搜索记录entity
 */
public class SearchHistory implements Serializable {
    private String departmentName;
    /**
     * The no-arg constructor leaves updateTime at 0 and both entities null, so getEntityId returns
     * null until a setter runs.
     */
    private boolean isCrossTenant;   public SearchHistory() {
    }

    /**
     * Stamps updateTime with current wall-clock milliseconds; mChat stays null, so getEntityId
     * returns the chatter's id.
     */
    public SearchHistory(Chatter chatter, int offset, String queryKey) {
        updateTime = System.currentTimeMillis();
        mChatter = chatter;
        mOffset = offset;
        mQueryKey = queryKey;
    }

    /**
     * Same stamping as the chatter constructor; both leave type at 0, so it must be set
     * separately.
     */
    public SearchHistory(Chat chat, int offset, String queryKey) {
        updateTime = System.currentTimeMillis();
        mChat = chat;
        mOffset = offset;
        mQueryKey = queryKey;
    }

    /**
     * The chat takes precedence: with a chat and a chatter both set, the chat's id is returned,
     * and with neither set, null is returned.
     */
    public String getEntityId() {
        if (mChat != null) {
            return mChat.getId();
        } else if (mChatter != null) {
            return mChatter.getId();
        } else {
            return null;
        }
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type, chatter and chat must all match, with null matching only null; offset, query key,
     * update time, department name and the cross-tenant flag are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchHistory history = (SearchHistory) o;

        if (type != history.type) return false;
        if (mChatter != null ? !mChatter.equals(history.mChatter) : history.mChatter != null)
            return false;
        return mChat != null ? mChat.equals(history.mChat) : history.mChat == null;
    }

    @Override
    public int hashCode() {
        // Type is left out of the hash, which stays consistent with equals; histories differing
        // only in type share a hash, and with both entities null the result is 0.
        int result = mChatter != null ? mChatter.hashCode() : 0;
        result = 31 * result + (mChat != null ? mChat.hashCode() : 0);
        return result;
    }

    private long updateTime;
    private Chatter mChatter;
    private Chat mChat;
    private int mOffset;
    private String mQueryKey;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Chatter getChatter() {
        return mChatter;
    }

    public void setChatter(Chatter chatter) {
        mChatter = chatter;
    }

    public Chat getChat() {
        return mChat;
    }

    public void setChat(Chat chat) {
        mChat = chat;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public String getQueryKey() {
        return mQueryKey;
    }

    public void setQueryKey(String queryKey) {
        mQueryKey = queryKey;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean isCrossTenant() {
        return isCrossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        isCrossTenant = crossTenant;
    }
}
