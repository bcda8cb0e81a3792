/*
 * Describes a group or one-to-one chat offered in the forward picker, adding chat type, counts,
 * one-to-one chatter details and tenant and department flags to the common pick fields.
 * PickChatBeanParser builds it from feed or search data, and the copy constructor duplicates an
 * existing one field by field.
 */
package com.ss.android.lark.forward.bean.pick;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;

public class PickChatBean extends CommonPickBean {
    private Chat.Type chatType;

    /**
     * Search results supply this count, while feed parsing always sets it to 0, as it does for
     * userCount.
     */
    private int memberCount;

    private int userCount;

    private String extra = ""; // 一对一聊天时存储chattr的id

    /**
     * Filled only for one-to-one chats built from the feed, using the context chatter's
     * description; otherwise it stays null.
     */
    private ChatterDescription chatterDescription = null;

    private boolean tenant;

    private boolean department;

    // 相比searchInfo多的数据结构
    private boolean sharedExternal = false;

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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isSharedExternal() {
        return sharedExternal;
    }

    public void setSharedExternal(boolean sharedExternal) {
        this.sharedExternal = sharedExternal;
    }

    public ChatterDescription getChatterDescription() {
        return chatterDescription;
    }

    public void setChatterDescription(ChatterDescription chatterDescription) {
        this.chatterDescription = chatterDescription;
    }

    public boolean isTenant() {
        return tenant;
    }

    public void setTenant(boolean tenant) {
        this.tenant = tenant;
    }

    public boolean isDepartment() {
        return department;
    }

    public void setDepartment(boolean department) {
        this.department = department;
    }

    /**
     * Returns 1, distinct from PickChatterBean's 2, so the two bean kinds report different view
     * types.
     */
    @Override
    public int getViewType() {
        return 1;
    }

    public PickChatBean() {

    }

    /**
     * Copies the inherited key and every field listed below from bean. The hit-term lists and the
     * chatter description are shared by reference, so changing one bean's list changes the
     * other's. A null bean leaves the defaults: empty extra, null description, false flags and
     * zero counts.
     */
    public PickChatBean(PickChatBean bean) {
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

        this.chatType = bean.getChatType();
        this.memberCount = bean.getMemberCount();
        this.userCount = bean.getUserCount();
        this.extra = bean.getExtra();
        this.chatterDescription = bean.getChatterDescription();
        this.sharedExternal = bean.isSharedExternal();
        this.tenant = bean.isTenant();
        this.department = bean.isDepartment();
    }
}
