package com.ss.android.lark.create.groupchat;

import android.content.Context;

import com.ss.android.lark.module.api.IModule;

/**
 * Entry points for creating a group chat.
 */
public interface ICreateGroupModule extends IModule {
    /**
     * Opens the group creation page.
     *
     * @param context     the context to start from
     * @param showMineTab whether the department tab is shown
     */
    void startCreateGroupWithDepartmentTab(Context context, boolean showMineTab);

    /**
     * Opens the group creation page for a result.
     *
     * @param context      the context to start from
     * @param registerCode the request code
     */
    void startCreateGroupForResult(Context context, int registerCode);
}
