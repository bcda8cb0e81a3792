/*
 * A plain serializable bean of strings about a request's sender. Each field is read and written
 * through its matching getter and setter, with no checks, so any of them may be null.
 */
package com.ss.android.lark.contact.service;

import java.io.Serializable;

/**
 * What a contact request shows of the person who sent it: name, avatar, company and department.
 */
public class ExternalContactSummary implements Serializable {
    /**
     * Held as a plain String; nothing here turns it into an image.
     */
    private String avatarKey;
    private String departmentName;
    private String tenantName;
    private String useId;
    private String userEnName;
    /**
     * userName and userEnName are kept separately; nothing here chooses between them, so the
     * caller decides which one to show.
     */
    private String userName;

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getUseId() {
        return useId;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

    public String getUserEnName() {
        return userEnName;
    }

    public void setUserEnName(String userEnName) {
        this.userEnName = userEnName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
