/*
 * Holds one person-type entry for a selection list: the chatter's type, description, work status,
 * contact and registration flags, bot tag, join permission and tenant id, on top of the shared
 * fields of BaseSelectBean. Instances are filled by the parsers from either a Chatter or a search
 * hit and read back through plain getters.
 */
package com.ss.android.lark.groupchat.bean;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;

public class ChatterSelectBean extends BaseSelectBean {
    private Chatter.ChatterType chatterType;
    private ChatterDescription chatterDescription;
    private boolean isRegistered;
    private String withBotTag;
    private boolean inContacts;
    private boolean canJoinGroup;
    /**
     * Read by isCustomer as well as by its getter.
     */
    private String tenantId;
    private WorkStatus workStatus;

    public Chatter.ChatterType getChatterType() {
        return chatterType;
    }

    public void setChatterType(Chatter.ChatterType chatterType) {
        this.chatterType = chatterType;
    }

    public ChatterDescription getChatterDescription() {
        return chatterDescription;
    }

    public void setChatterDescription(ChatterDescription chatterDescription) {
        this.chatterDescription = chatterDescription;
    }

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

    /**
     * True only when tenantId is exactly the string "0"; a null or any other tenant id gives
     * false, because equals is called on the literal.
     */
    public boolean isCustomer() {
        return "0".equals(tenantId);
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * Fixed code returned for every instance of this class, whatever its fields hold.
     */
    @Override
    public int getType() {
        return 2;
    }
}
