/*
 * Implements the group-creation module by opening the same router path, "/group/structure/create",
 * and passing boolean extras that GroupCreateActivity reads. The plain entry point lets the caller
 * choose whether the department tab is shown and always shows the mine-group item. The for-result
 * entry point hides both and also asks the page not to open the chat.
 */
package com.ss.android.lark.create.groupchat.service.impl;

import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.create.groupchat.ICreateGroupModule;
import com.ss.android.lark.groupchat.GroupCreateActivity;
import com.ss.android.lark.module.annotation.ImplementModule;

@ImplementModule(module = ICreateGroupModule.class)
public class CreateGroupModule implements ICreateGroupModule {
    @Override
    public void startCreateGroupWithDepartmentTab(Context paramContext, boolean showMineTab) {
        // The showMineTab argument goes into the department-tab key, not a mine-tab key. The
        // mine-group item is always shown on this path, and no open-chat extra is set.
        EasyRouter.build("/group/structure/create")
                .withBoolean(GroupCreateActivity.KEY_CREATE_GROUP_IS_SHOW_DEPARTMENT_TAB, showMineTab)
                .withBoolean(GroupCreateActivity.KEY_CREATE_GROUP_IS_SHOW_MINE_GROUP_ITEM,true)
                .open(paramContext);
    }

    @Override
    public void startCreateGroupForResult(Context paramContext, int registerCode) {
        // Every option is turned off here, so the caller receives a result via registerCode and
        // the page does not open the chat it creates.
        EasyRouter.build("/group/structure/create")
                .withBoolean(GroupCreateActivity.KEY_CREATE_GROUP_IS_SHOW_DEPARTMENT_TAB, false)
                .withBoolean(GroupCreateActivity.KEY_CREATE_GROUP_IS_SHOW_MINE_GROUP_ITEM, false)
                .withBoolean(GroupCreateActivity.KEY_CREATE_GROUP_IS_OPEN_CHAT, false)
                .openForResult(paramContext, registerCode);
    }
}
