/*
 * Sets up the cloud document process. It rejects a null context and returns early in any other
 * process; otherwise it loads app config, then sets up docs, the image module, the Tea agent and
 * the doc services, in that order.
 */
package com.ss.android.lark.app.init;

import android.content.Context;

import com.ss.android.lark.app.TeaAgentInitor;
import com.ss.android.lark.app.init.module.ImageModuleDependencyInitor;
import com.ss.android.lark.app.init.util.IProcessInitor;
import com.ss.android.lark.app.init.util.InitUtil;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.ProcessUtil;

/**
 * 云文档进程初始化的相关工作
 */
public class DocProcessInitor implements IProcessInitor {

    @Override
    public void initProcess(Context applicationContext, String s) {
        if (applicationContext == null) {
            throw new RuntimeException("Passed parameter can't be null!");
        }

        // 仅在云文档进程中初始化
        if (!ProcessUtil.isDocProcess(applicationContext)) {
            // Returning here makes the initor harmless in other processes, so the same initor can
            // run in all of them.
            return;
        }
        //初始化AppConfigModule
        LarkModuleManager.getModule(IAppConfigModule.class).initConfig();
        //初始化云文档
        InitUtil.initDocs(applicationContext);
        ImageModuleDependencyInitor.initImageModule(applicationContext);
        //初始化Tea
        TeaAgentInitor.init(applicationContext, false);
        // Doc services are started last, after config, docs, images and Tea.
        InitUtil.initDocServices(applicationContext);
    }
}
