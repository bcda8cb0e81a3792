/*
 * Holds one of the user's accounts: user and tenant details filled through setters, plus a badge
 * count and a remind flag for IBadgeable. getUnreadCount is not overridden, so it returns
 * badgeCount.
 */
package com.ss.android.lark.feed.app.entity;

/**
 * One of the user's accounts in the feed's drawer: the tenant it belongs to and its badge.
 */
public class TenantPreview implements IBadgeable {
    private String userId;
    private String userName;
    private String userNameEn;
    private String avatarUrl;
    private String tenantId;
    private String tenantName;
    private String tenantCode;
    /**
     * Set by the loader of the accounts. Nothing here stops two entries from both being current.
     */
    private boolean current;
    private long badgeCount;
    /**
     * Returned by isRemind. Nothing in this class reads it together with the count.
     */
    private boolean remind;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNameEn() {
        return userNameEn;
    }

    public void setUserNameEn(String userNameEn) {
        this.userNameEn = userNameEn;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * True for the account that is signed in now.
     */
    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    @Override
    public long getBadgeCount() {
        return badgeCount;
    }

    /**
     * The account's unread count as the SDK reports it; null counts as none.
     */
    public void setUnreadCount(Integer unreadCount) {
        // Unboxes the SDK value. For example, null gives 0 and 5 gives 5.
        this.badgeCount = unreadCount == null ? 0 : unreadCount;
    }

    /**
     * Writes the same field as setUnreadCount, so whichever of the two is called last wins.
     */
    public void setBadgeCount(long badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }
}
