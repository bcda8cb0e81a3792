/*
 * Holds one person found by a search as plain mutable properties that a result row reads to show
 * name, avatar, department, tags and work status. Every property has a getter and setter with no
 * checks. The only derived values are isCustomer, computed from tenantId, and the fixed chatter
 * scene type. The two hit-term lists start empty, so a new instance returns non-null lists until a
 * setter replaces them.
 */
package com.ss.android.lark.search.data.viewdata;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.search.service.entity.Scene;

import java.util.ArrayList;
import java.util.List;

public class SearchChatterViewData extends BaseSearchViewData {
    private String userId;
    private Chatter.ChatterType type;
    private String avatarKey;
    private String name;
    /**
     * Because the base class is Serializable, this field, type and workStatus are written with the
     * object, so serialization throws if their runtime types are not Serializable.
     */
    private ChatterDescription chatterDescription;
    private String department;
    private boolean isRegistered;
    private boolean inContacts;
    private boolean canJoinGroup;

    /**
     * These lists are returned and replaced by reference, not copied. Adding to the list from
     * getNameHitTerms changes this object, and setNameHitTerms(null) makes the getter return null.
     */
    private List<String> nameHitTerms = new ArrayList<>();
    private List<String> departmentHitTerms = new ArrayList<>();

    private String withBotTag;
    private String tenantId;
    /**
     * Stored independently of tenantId, and nothing here keeps it consistent with isCustomer.
     */
    private boolean isCrossTenant;
    private boolean isShowTag;
    private WorkStatus workStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Chatter.ChatterType getType() {
        return type;
    }

    public void setType(Chatter.ChatterType type) {
        this.type = type;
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

    public ChatterDescription getChatterDescription() {
        return chatterDescription;
    }

    public void setChatterDescription(ChatterDescription chatterDescription) {
        this.chatterDescription = chatterDescription;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it; crossTenant and showTag follow
     * the same pattern.
     */
    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public List<String> getNameHitTerms() {
        return nameHitTerms;
    }

    public void setNameHitTerms(List<String> nameHitTerms) {
        this.nameHitTerms = nameHitTerms;
    }

    public List<String> getDepartmentHitTerms() {
        return departmentHitTerms;
    }

    public void setDepartmentHitTerms(List<String> departmentHitTerms) {
        this.departmentHitTerms = departmentHitTerms;
    }

    public String getWithBotTag() {
        return withBotTag;
    }

    public void setWithBotTag(String withBotTag) {
        this.withBotTag = withBotTag;
    }

    public boolean isInContacts() {
        return inContacts;
    }

    public void setInContacts(boolean inContacts) {
        this.inContacts = inContacts;
    }

    public boolean isCanJoinGroup() {
        return canJoinGroup;
    }

    public void setCanJoinGroup(boolean canJoinGroup) {
        this.canJoinGroup = canJoinGroup;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isCrossTenant() {
        return isCrossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        isCrossTenant = crossTenant;
    }

    /**
     * True only when tenantId equals the string "0". A null tenantId gives false rather than
     * throwing, because equals is called on the literal.
     */
    public boolean isCustomer() {
        return "0".equals(tenantId);
    }

    public boolean isShowTag() {
        return isShowTag;
    }

    public void setShowTag(boolean showTag) {
        isShowTag = showTag;
    }

    /**
     * The same value for every instance, whatever the fields hold.
     */
    @Override
    public Scene.Type getSearchType() {
        return Scene.Type.SEARCH_CHATTERS;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }
}
