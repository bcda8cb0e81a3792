/*
 * Describes a single chatter offered in the forward picker, adding chatter type, description,
 * group-joining permission, bot tag, contact and registration state and tenant id to the common
 * pick fields. PickChatterBeanParser fills it from a search result. ParserFactory then sets
 * crossTenant by comparing tenantId with the context chatter's tenant.
 */
package com.ss.android.lark.forward.bean.pick;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;

public class PickChatterBean extends CommonPickBean {

    private Chatter.ChatterType chatterType;
    private ChatterDescription chatterDescription;
    private boolean canJoinGroup;
    private String withBotTag;

    private boolean inContacts;
    private boolean registered;
    /**
     * ParserFactory compares this against the context chatter's tenant id to derive crossTenant; a
     * null here matches only a null context tenant.
     */
    private String tenantId;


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

    public boolean canJoinGroup() {
        return canJoinGroup;
    }

    public void setCanJoinGroup(boolean canJoinGroup) {
        this.canJoinGroup = canJoinGroup;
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

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Returns 2, distinct from PickChatBean's 1.
     */
    @Override
    public int getViewType() {
        return 2;
    }

    public PickChatterBean() {
    }

    /**
     * Copies the inherited key, the common fields and every chatter field from bean. The hit-term
     * lists and the description object are shared by reference, not duplicated. A null bean leaves
     * all fields at their defaults.
     */
    public PickChatterBean(PickChatterBean bean) {
        if (bean == null) {
            return;
        }

        this.key = bean.getKey();
        this.targetId = bean.getTargetId();
        this.avatarKey = bean.getAvatarKey();
        this.title = bean.getTitle();
        this.subTitle = bean.getSubTitle();
        this.titleHitTerms = bean.getTitleHitTerms();
        this.subTitleHitTerms = bean.getSubTitleHitTerms();
        this.hidden = bean.isHidden();
        this.crossTenant = bean.isCrossTenant();
        this.position = bean.getPosition();
        this.sourceType = bean.getSourceType();

        this.chatterType = bean.getChatterType();
        this.chatterDescription = bean.getChatterDescription();
        this.canJoinGroup = bean.canJoinGroup();
        this.withBotTag = bean.getWithBotTag();
        this.inContacts = bean.isInContacts();
        this.registered = bean.isRegistered();
        this.tenantId = bean.getTenantId();
    }
}
