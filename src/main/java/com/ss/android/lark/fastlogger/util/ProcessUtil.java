package com.ss.android.lark.fastlogger.util;

import android.content.Context;

/**
 * The process checks of the fast logger: only the main process writes through it.
 */
public class ProcessUtil {
    public static boolean isMainProcess(Context context) {
        return com.ss.android.util.ProcessUtil.isMainProcess(context);
    }
}
