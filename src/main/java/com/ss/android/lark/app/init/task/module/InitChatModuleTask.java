package com.ss.android.lark.app.init.task.module;

import android.content.Context;

import com.ss.android.lark.app.init.module.ChatModuleDependencyInitor;
import com.ss.android.lark.app.init.task.AsyncLaunchTask;

/**
 * Launch task whose only work is ChatModuleDependencyInitor.initChatModuleDependency with the given context.
 */
public class InitChatModuleTask extends AsyncLaunchTask {

    @Override
    public void execute(Context context) {
        ChatModuleDependencyInitor.initChatModuleDependency(context);
    }
}
