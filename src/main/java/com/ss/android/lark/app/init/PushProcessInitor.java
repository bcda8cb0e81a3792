/*
 * Starts the HTTP client and then offline push, but only in processes whose name contains ":push".
 */
package com.ss.android.lark.app.init;

import android.content.Context;

import com.ss.android.lark.app.init.util.IProcessInitor;
import com.ss.android.lark.app.init.util.InitUtil;

public class PushProcessInitor implements IProcessInitor {

    @Override
    public void initProcess(Context context, String processName) {
        if (context == null) {
            throw new RuntimeException("context can't be null!");
        }
        if (!isPushProcess(processName)) {
            return;
        }

        InitUtil.initHttpClient(context);
        InitUtil.initOfflinePush(context);
    }
    /**
     * This is a substring match, so a process named "app:pushservice" also satisfies it. The check
     * throws if processName is null.
     */
    public static boolean isPushProcess(String processName) {
        return processName.contains(":push");
    }
}
