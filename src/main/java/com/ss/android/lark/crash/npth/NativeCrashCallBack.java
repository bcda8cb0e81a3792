/*
 * Receives the native crash stack file path and does nothing with it.
 */
package com.ss.android.lark.crash.npth;

import com.bytedance.article.common.nativecrash.JniToJava;

public class NativeCrashCallBack implements JniToJava.INativeCrashCallBack {

    @Override
    public void a(String stackFilePath) {
    }
}
