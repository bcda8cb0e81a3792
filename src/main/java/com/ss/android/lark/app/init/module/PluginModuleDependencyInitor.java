package com.ss.android.lark.app.init.module;

import android.content.Context;

import com.ss.android.lark.app.RepluginConfig;

/**
 * What the plugin modules take from the host: its configuration (application context, language), set
 * before any plugin loads.
 */
public class PluginModuleDependencyInitor {
    public static void init(Context context) {
        RepluginConfig.init(context);
    }
}
