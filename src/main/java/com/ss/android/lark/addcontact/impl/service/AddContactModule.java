/*
 * Implements the add-contact module by routing to the add-contact page through EasyRouter from the
 * caller's context.
 */
package com.ss.android.lark.addcontact.impl.service;

import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.module.annotation.ImplementModule;

@ImplementModule(module = IAddContactModule.class)
public class AddContactModule implements IAddContactModule {
    @Override
    public void openAddContactPage(Context context) {
        //添加联系人页面跳转
        EasyRouter.build("/addcontact/add").open(context);
    }
}
