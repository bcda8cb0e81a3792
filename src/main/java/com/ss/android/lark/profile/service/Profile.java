/*
 * Holds one person's card as plain fields with getters and setters, kept Serializable. The
 * description is never null: it starts as an empty ChatterDescription, and setDescription puts a
 * fresh empty one in place of null. The has methods test text with TextUtils.isEmpty, so null and
 * the empty string both count as absent. The three leader names are only set together through
 * setLeader.
 */
package com.ss.android.lark.profile.service;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chatter.AccessInfo;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;

import java.io.Serializable;

/**
 * A person's card: names, avatar, mail, company, city, leader, detail page and status line; whether
 * the person is the viewer's contact, and the contact request between them (token, id, who applied,
 * the reason given).
 */
public class Profile implements Serializable {
    /**
     * Fields are null or false, or empty for description, until a setter runs; no constructor
     * fills them.
     */
    private String id;
    private String name;
    private String enName;
    private String localizedName;
    private String alias;
    private String avatarKey;
    private String email;
    private String tenantId;
    private String tenant;
    private String department;
    private String organization;
    private WorkStatus workStatus;
    private boolean resigned;
    /**
     * Starts empty so getDescription never returns null, even on a Profile that was never filled.
     */
    private ChatterDescription description = new ChatterDescription();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        // localizedName is one of three name forms kept side by side; nothing here picks one of
        // them.
        this.localizedName = localizedName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        // alias is a fourth name, set on its own; none of the name fields falls back to another.
        this.alias = alias;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        // tenantId is kept apart from the company name in tenant; the two are set independently.
        this.tenantId = tenantId;
    }

    /**
     * The company's name.
     */
    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    /**
     * The person's department's name (null when not known).
     */
    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * The organization the person's card names (null when the card names only a department).
     */
    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * The person's leave, with its dates (null when not on leave).
     */
    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public boolean isResigned() {
        return resigned;
    }

    public void setResigned(boolean resigned) {
        // resigned is false until set, so a fresh Profile reads as not resigned.
        this.resigned = resigned;
    }

    public ChatterDescription getDescription() {
        return description;
    }

    public void setDescription(ChatterDescription description) {
        // Example: setDescription(null) leaves getDescription() returning a new empty description,
        // not null. A non-null argument is stored as given.
        this.description = description == null ? new ChatterDescription() : description;
    }

    private String city;
    private String leaderName;
    private String leaderEnName;
    private String leaderLocalizedName;
    private String leaderUrl;
    private String profile;
    private AccessInfo accessInfo;
    private boolean friend;
    /**
     * The token, application id and reason stay null until set, and the two applied flags below
     * stay false until set.
     */
    private String contactToken;
    private String contactApplicationId;
    private boolean requestUserApplied;
    private boolean targetUserApplied;
    private String applicationReason;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The three leader getters have no setters of their own; setLeader fills them.
     */
    public String getLeaderName() {
        return leaderName;
    }

    public String getLeaderEnName() {
        return leaderEnName;
    }

    public String getLeaderLocalizedName() {
        return leaderLocalizedName;
    }

    /** The leader's names, as their chatter carries them. */
    public void setLeader(String name, String enName, String localizedName) {
        // Each call replaces all three, so passing null for one clears it even if it was set
        // before.
        this.leaderName = name;
        this.leaderEnName = enName;
        this.leaderLocalizedName = localizedName;
    }

    /** The leader's page; its id follows the first "=". */
    public String getLeaderUrl() {
        return leaderUrl;
    }

    public void setLeaderUrl(String leaderUrl) {
        // Stored as given, without checking its form.
        this.leaderUrl = leaderUrl;
    }

    public boolean hasLeader() {
        // True when any one of the three names has text. Example: name null, enName empty and
        // localizedName set gives true; all three null or empty gives false.
        return !TextUtils.isEmpty(leaderName) || !TextUtils.isEmpty(leaderEnName) || !TextUtils.isEmpty(leaderLocalizedName);
    }

    /** The address of the person's detail page. */
    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public boolean hasProfile() {
        // False for a null or empty address, true otherwise.
        return !TextUtils.isEmpty(profile);
    }

    public boolean hasDepartment() {
        // An empty department name counts as none, like null.
        return !TextUtils.isEmpty(department);
    }

    public boolean hasEmail() {
        // An empty mail address counts as none, like null.
        return !TextUtils.isEmpty(email);
    }

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }

    public void setAccessInfo(AccessInfo accessInfo) {
        this.accessInfo = accessInfo;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        // friend starts false, so a Profile reads as not a contact until setFriend(true).
        this.friend = friend;
    }

    public String getContactToken() {
        return contactToken;
    }

    public void setContactToken(String contactToken) {
        this.contactToken = contactToken;
    }

    public String getContactApplicationId() {
        return contactApplicationId;
    }

    public void setContactApplicationId(String contactApplicationId) {
        this.contactApplicationId = contactApplicationId;
    }

    /** The viewer has asked this person to be a contact. */
    public boolean isRequestUserApplied() {
        return requestUserApplied;
    }

    public void setRequestUserApplied(boolean requestUserApplied) {
        this.requestUserApplied = requestUserApplied;
    }

    /** This person has asked the viewer to be a contact. */
    public boolean isTargetUserApplied() {
        return targetUserApplied;
    }

    public void setTargetUserApplied(boolean targetUserApplied) {
        this.targetUserApplied = targetUserApplied;
    }

    public String getApplicationReason() {
        return applicationReason;
    }

    public void setApplicationReason(String applicationReason) {
        this.applicationReason = applicationReason;
    }

    /**
     * Null until setPhone is called; nothing in this class checks whether the card may show it.
     */
    private String phone;

    /** The person's phone number, when the card may show it. */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
