// Stands in for the maker's native crash SDK (com.bytedance.article.common.nativecrash): the callback
// type for a native crash, with the short member name its callers use (a: the path of the stack file).
package com.bytedance.article.common.nativecrash;

public class JniToJava {
    private static volatile INativeCrashCallBack callBack;

    /** The callback told of a native crash (there is no native crash handler here to call it). */
    public static void registerCallBack(INativeCrashCallBack nativeCrashCallBack) {
        callBack = nativeCrashCallBack;
    }

    public interface INativeCrashCallBack {
        void a(String stackFilePath);
    }
}
