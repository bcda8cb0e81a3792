/*
 * Pager entry carrying two flags that CreateGroupView passes to its fragment as Bundle arguments.
 */
package com.ss.android.lark.groupchat;

/**
 * 常用群 Pager Info
 */
public class CommonGroupChatPagerInfo extends GroupChatPagerInfo {
    public boolean isOpenChat;
    public boolean isMineGroup;

    public CommonGroupChatPagerInfo(String fragmentClassName, int titleResId) {
        super(fragmentClassName, titleResId);
    }
}
