/*
 * Serializable, mutable view model for one chatter row in a selection list. It carries identity,
 * avatar, name and description with lists of highlight terms, work and user status, chatter type,
 * registration, bot tag, contacts and cross-tenant flags, join permission, tenant id, and whether
 * the row is selected and selectable. ChatterViewDataParser fills it, DataConvertor copies it to
 * and from ChatterSelectBean, and ChatterViewDataBinder reads it. isCustomer is the one value
 * worked out from other fields rather than stored.
 */
package com.ss.android.lark.groupchat.inside;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatterViewData implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across compatible edits to this
     * class. Changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -4218167216216671709L;

    private String id;

    private String avatarKey;

    private String name;

    private String description;

    private String tenantId;

    /**
     * The highlight lists start out empty, but the setters accept any list, including null, so
     * callers can't count on a non-null list after a set.
     */
    private List<String> nameHighLights = new ArrayList<>();

    private List<String> descHighLights = new ArrayList<>();

    private WorkStatus workStatus;

    private Chatter.ChatterType chatterType;

    private ChatterDescription chatterDescription;

    /**
     * Defaults to false, so a chatter is treated as unregistered until this is set.
     */
    private boolean isRegistered;

    private String withBotTag;

    private boolean inContacts;

    private boolean isCrossTenant;

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public String getWithBotTag() {
        return withBotTag;
    }

    public void setWithBotTag(String withBotTag) {
        this.withBotTag = withBotTag;
    }

    public ChatterDescription getChatterDescription() {
        return chatterDescription;
    }

    public void setChatterDescription(ChatterDescription chatterDescription) {
        this.chatterDescription = chatterDescription;
    }

    /**
     * These two flags are package-private with defaults, so a new row starts unselected and
     * selectable.
     */
    boolean isSelected = false;

    boolean isSelectable = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<String> getNameHighLights() {
        return nameHighLights;
    }

    public void setNameHighLights(List<String> nameHighLights) {
        this.nameHighLights = nameHighLights;
    }

    public List<String> getDescHighLights() {
        return descHighLights;
    }

    public void setDescHighLights(List<String> descHighLights) {
        this.descHighLights = descHighLights;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public boolean isCrossTenant() {
        return isCrossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        isCrossTenant = crossTenant;
    }

    public Chatter.ChatterType getChatterType() {
        return chatterType;
    }

    public void setChatterType(Chatter.ChatterType chatterType) {
        this.chatterType = chatterType;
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

    /**
     * Defaults to false until a parser or converter sets it.
     */
    private boolean canJoinGroup;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isCustomer() {
        // Tenant id "0" counts as a customer. Because the literal is on the left, a null tenantId
        // gives false and never throws.
        return "0".equals(tenantId);
    }
}
