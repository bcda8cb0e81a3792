/*
 * Reports whether the app is running under a debugger. A build whose ApplicationInfo carries
 * FLAG_DEBUGGABLE counts as attached straight away. Otherwise the answer comes from
 * Debug.isDebuggerConnected.
 */
package com.ss.android.lark.safeguard.antiDebug;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 检查是否有调试器附加
 * */

public class CheckDebugger {

    /**
     * 检查是否有调试器附加
     *
     * @return boolean（true:有调试器附加，false：没有调试器附加）
     */
    public boolean isDebuggerAttached() {

        // A debuggable app returns true without asking the runtime, so SafeguardManager treats a
        // debuggable build as having a debugger attached.
        if (!isAppDebuggable()) {
            if (checkDebuggerConnected()) {
                Log.w("CheckDebugger", "checkDebuggerAttach: found debugger attach");
                return true;
            }
        }else{
            return true;
        }

        return false;
    }


    /**
     * 用于检测调试器是否挂钩进程
     */
    private boolean checkDebuggerConnected(){
        return Debug.isDebuggerConnected();
    }

    /**
     * 检测该应用是否处于Debuggable状态
     * @return boolean
     */
    private boolean isAppDebuggable() {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo;
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentApplication");

            // currentApplication is static, so the receiver argument is ignored. If it yields
            // null, getApplicationInfo throws, the catch logs it, and debuggable stays false.
            Application app = (Application) method.invoke(activityThreadClass);
            appinfo = app.getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }
}
