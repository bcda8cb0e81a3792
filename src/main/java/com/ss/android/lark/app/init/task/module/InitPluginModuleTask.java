package com.ss.android.lark.app.init.task.module;

import android.content.Context;

import com.ss.android.lark.app.init.task.AsyncLaunchTask;
import com.ss.android.lark.log.Log;

/**
 * Loads the modules the app ships as plugins. Their dependencies are set by
 * PluginModuleDependencyInitor before the tasks run; this build packs no plugin, every module is in the
 * app itself.
 */
public class InitPluginModuleTask extends AsyncLaunchTask {
    @Override
    public void execute(Context context) {
        Log.i("InitPluginModuleTask", "no plugin modules to load");
    }
}
