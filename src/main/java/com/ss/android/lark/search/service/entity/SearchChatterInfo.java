/*
 * Search result bean for a chatter, adding to BaseSearchInfo the tenant id, chatter type, work
 * status, description, a p2pChatId, two new-message counts, and several flags. Each accessor
 * stores or returns its field directly with no validation or defaults beyond Java's, so references
 * start null, ints start at 0 and booleans start false.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;

public class SearchChatterInfo extends BaseSearchInfo {
    private String tenantId;
    private Chatter.ChatterType chatterType;
    private WorkStatus workStatus;
    private ChatterDescription chatterDescription;
    private boolean isRegistered;
    /**
     * Null until set; nothing here derives it from the chatter itself.
     */
    private String p2pChatId;
    private int newMsgCount;
    /**
     * Set independently of newMsgCount; no relation between the two counts is kept.
     */
    private int noBadgedNewMsgCount;
    private boolean isRemind;
    /**
     * This is a String, not a boolean like the other flags, so it starts null rather than false.
     */
    private String withBotTag;
    private boolean inContacts;
    /**
     * Both booleans above default to false until their setters run.
     */
    private boolean canJoinGroup;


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

    public String getP2pChatId() {
        return p2pChatId;
    }

    public void setP2pChatId(String p2pChatId) {
        this.p2pChatId = p2pChatId;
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

    public void setRemind(boolean remind) {
        isRemind = remind;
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

    /**
     * This getter keeps the field name after the is prefix, while isRegistered and isRemind map to
     * fields whose own names differ.
     */
    public boolean isCanJoinGroup() {
        return canJoinGroup;
    }

    public void setCanJoinGroup(boolean canJoinGroup) {
        this.canJoinGroup = canJoinGroup;
    }

    /**
     * The tenantId and workStatus accessors sit at the end, out of field order.
     */
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }
}
