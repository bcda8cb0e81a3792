/*
 * Sets up a process only when its name marks it as a mini-app process. After rejecting a null
 * context, it starts the HTTP client, then the image module, then the mini-app runtime, in that
 * order.
 */
package com.ss.android.lark.app.init;

import android.content.Context;

import com.ss.android.lark.app.init.module.ImageModuleDependencyInitor;
import com.ss.android.lark.app.init.util.IProcessInitor;
import com.ss.android.lark.app.init.util.InitUtil;

public class MiniAppProcessInitor implements IProcessInitor {

    @Override
    public void initProcess(Context context, String processName) {
        if (context == null) {
            throw new RuntimeException("context can't be null!");
        }
        // processName must be non-null, because the check calls contains on it.
        if (!isMiniAppProcess(processName)) {
            return;
        }

        InitUtil.initHttpClient(context);
        ImageModuleDependencyInitor.initImageModule(context);
        InitUtil.initLittleApp(context);
    }

    private static boolean isMiniAppProcess(String processName){
        // These are plain substring tests, so ":p1" also matches names such as "app:p12". Example:
        // "com.app:p3" matches, and "com.app:push" matches none of the six.
        if (processName.contains(":miniapp") || processName.contains(":p1") || processName.contains(":p2")
                || processName.contains(":p3") || processName.contains(":p4") || processName.contains(":p5")) {
            return true;
        }
        return false;
    }
}
