package com.ss.android.lark.app.init.util;

import android.content.Context;

/**
 * The start-up work of one kind of process. AppLauncher calls every initor with the name of the
 * current process; each does its work only in the processes it is for.
 */
public interface IProcessInitor {
    void initProcess(Context applicationContext, String processName);
}
