// Stands in for the maker's native crash SDK (com.bytedance.article.common.nativecrash): the callback
// type for a native crash, with the short member name its callers use (a: the path of the stack file).
package com.bytedance.article.common.nativecrash;

public class JniToJava {
    public interface INativeCrashCallBack {
        void a(String stackFilePath);
    }
}
