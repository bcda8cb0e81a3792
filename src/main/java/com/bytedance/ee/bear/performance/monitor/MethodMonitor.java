/*
 * init stores a Context, then start builds one EntryContext from it on first use; calling start
 * before init only logs, and later starts keep the first EntryContext.
 */
package com.bytedance.ee.bear.performance.monitor;

import android.content.Context;
import android.util.Log;

public class MethodMonitor {
    private static Context context;
    private static EntryContext entryContext;

    public static void init(Context context) {
        MethodMonitor.context = context;
    }

    public static void start() {
        if (entryContext == null) {
            if (context != null) {
                entryContext = new EntryContext(context);
            } else {
                Log.i("MethodMonitor", "please call init first before start.");
            }
        }
    }

}
