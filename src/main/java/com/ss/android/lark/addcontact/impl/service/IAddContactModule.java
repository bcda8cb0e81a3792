package com.ss.android.lark.addcontact.impl.service;

import android.content.Context;

import com.ss.android.lark.module.api.IModule;

/**
 * The add contacts module: opens the add contacts page.
 */
public interface IAddContactModule extends IModule {

    void openAddContactPage(Context context);
}
