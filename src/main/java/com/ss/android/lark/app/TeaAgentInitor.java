/*
 * Starts the analytics agent with this app's id, name, build channel and Google Play flag.
 */
package com.ss.android.lark.app;

import android.content.Context;

import com.ss.android.lark.statistics.TeaAgenter;
import com.ss.android.lark.utils.PackageChannelManager;

public class TeaAgentInitor {
    /**
     * isMainProcess is passed through unchanged, and the caller decides which processes run this.
     */
    public static void init(Context context, boolean isMainProcess) {
        TeaAgenter.INSTANCE.initTeaAgent(context, AppIdProvider.appId.intValue(), "Lark", PackageChannelManager.getBuildPackageChannel(context), PackageChannelManager.isGooglePlayBuild(context), isMainProcess);
    }
}
