// Stands in for the maker's common utility library (com.ss.android.common.util): process checks, on the
// process helper of the shared utility library.
package com.ss.android.common.util;

import android.content.Context;

import com.ss.android.util.ProcessUtil;

public class ToolUtils {
    public static boolean isMainProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    public static String getCurProcessName(Context context) {
        return ProcessUtil.getProcessName(context);
    }
}
