/*
 * Synchronous launch task that registers the image module's dependencies through
 * ImageModuleDependencyInitor. It waits for InitOkHttpTask, so the image loader's HTTP client
 * getter is served after the client setup has run.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.app.init.module.ImageModuleDependencyInitor;

import java.util.ArrayList;
import java.util.List;

public class InitImageModuleTask extends AbstractLaunchTask {
    @Override
    public List<Class<? extends ILaunchTask>> getDependencies() {
        List<Class<? extends ILaunchTask>> list = new ArrayList<>();
        list.add(InitOkHttpTask.class);
        return list;
    }

    @Override
    public void launch(Context app) {
        ImageModuleDependencyInitor.initImageModule(app);
    }
}
