/*
 * Starts the HTTP client and then offline push, but only in processes whose name contains
 * ":pushservice".
 */
package com.ss.android.lark.app.init;

import android.content.Context;

import com.ss.android.lark.app.init.util.IProcessInitor;
import com.ss.android.lark.app.init.util.InitUtil;

public class PushServiceProcessInitor implements IProcessInitor {


    @Override
    public void initProcess(Context context, String processName) {
        if (context == null) {
            throw new RuntimeException("context can't be null!");
        }
        if (!isPushServiceProcess(processName)) {
            return;
        }

        InitUtil.initHttpClient(context);
        InitUtil.initOfflinePush(context);
    }
    /**
     * Any name that passes here also passes the broader ":push" check in PushProcessInitor, so
     * both initors accept such a process.
     */
    public static boolean isPushServiceProcess(String processName) {
        return processName.contains(":pushservice");
    }
}
