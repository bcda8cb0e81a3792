package com.bytedance.ee.bear.monitor.npth;

import com.bytedance.article.common.nativecrash.JniToJava;
import com.bytedance.ee.log.Log;

/**
 * Told of a native crash with the path of its stack file; the docs only log it.
 */
public class NativeCrashCallBack implements JniToJava.INativeCrashCallBack {

    @Override
    public void a(String stackFilePath) {
        Log.w("NativeCrashCallBack", "native crash, stack file: " + stackFilePath);
    }
}
