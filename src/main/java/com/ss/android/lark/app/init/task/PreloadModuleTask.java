package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.api.IModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * Makes, in the background while the app starts, the modules that the start-up asks for first on the
 * main thread (the language for the first screen, the main module for the launcher), so that their
 * construction is not paid there.
 */
public class PreloadModuleTask extends AsyncLaunchTask {
    @SuppressWarnings("unchecked")
    private static final Class<? extends IModule>[] MODULES = new Class[]{
            ILanguageModule.class,
            IMainModule.class,
    };

    @Override
    public void launch(Context context) {
        for (Class<? extends IModule> module : MODULES) {
            LarkModuleManager.getModule(module);
        }
    }
}
