/*
 * Runs device-integrity checks and kills the current process when one fails. SafeguardTask.run
 * first runs the root check. Only if that passes does it run the anti-debug chain: debugger,
 * loaded native libraries, then the NDK result counter. Each stage is gated by a boolean flag read
 * from the manager the task holds, and a disabled stage logs and counts as passed. Any failure
 * ends in dealWithNotSafe, which sends SIGKILL to the process's own pid.
 */
package com.ss.android.lark.safeguard;

import android.os.Process;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.safeguard.antiDebug.CheckAndroidRoot;
import com.ss.android.lark.safeguard.antiDebug.CheckDebugger;
import com.ss.android.lark.safeguard.antiDebug.CheckLoadNativeLib;
import com.ss.android.lark.safeguard.antiDebug.CheckNDKSafeguardResult;

public class SafeguardManager {

    /**
     * Both switches start false, so until they are set to true, run logs both checks as closed and
     * never kills the process.
     */
    private boolean rootCheckEnabled = false;
    private boolean antiDebugEnabled = false;

    /**
     * The holder class is initialised only when instance is first read, so the single
     * SafeguardManager is created lazily and exactly once by the JVM's class-initialisation rules.
     */
    static class SingleHolder {
        public static final SafeguardManager instance = new SafeguardManager();

        private SingleHolder() {
        }
    }

    private SafeguardManager(){
    }

    /**
     * 开启检查入口
     * 1). root 检查
     * 2). 调试检查
     * 3). 必须动态库加载检查
     * 4). 危险动态库加载检查
     * 5). NDK 返回结果是否符合预期检查
     * */
    class SafeguardTask implements Runnable{

        //提供检查开关的管理器
        SafeguardManager manager;
        //本地NDK层权限判定结果
        private CheckNDKSafeguardResult ndkResult;
        //动态库加载检查
        private CheckLoadNativeLib loadNativeLib;
        //是否有调试器挂载
        private CheckDebugger debugger;
        /**
         * The checks run in a fixed order and stop at the first failure. With debugger attached,
         * the native-library and NDK checks are not called, so their state, such as the NDK repeat
         * counter, is not advanced on that run.
         */
        private boolean checkAntiDebug(boolean enabled){
            if(!enabled){
                Log.i("found antiDebug closed!");
                return true;
            }
            if(debugger.isDebuggerAttached()){
                Log.e("SafeguardManager", "run: found debugger attached");
                return false;
            }
            if(!loadNativeLib.isNativeLibSafe()){
                Log.e("SafeguardManager", "run: found native lib unsafe");
                return false;
            }
            if(!ndkResult.isResultNormal()){
                Log.e("SafeguardManager", "run: found NDK return result normal");
                return false;
            }
            return true;
        }

        private boolean checkAndroidRoot(boolean enabled){
            if(!enabled){
                Log.i("found check os root closed!");
                return true;
            }
            if(CheckAndroidRoot.isRooted()){
                Log.e("SafeguardManager", "run: found os is root");
                return false;
            }

            return true;
        }

        @Override
        public void run() {
            boolean isSafe = true;

            // The root result gates the rest: once root is found, isSafe is false, and the &&
            // below skips checkAntiDebug entirely.
            if(!checkAndroidRoot(manager.rootCheckEnabled)){
                isSafe = false;
            }

            //root 检查未通过时不再做调试检查
            if(isSafe && !checkAntiDebug(manager.antiDebugEnabled)){
                isSafe = false;
            }

            if(!isSafe) {
                dealWithNotSafe();
            }
        }

        /**
         * SIGNAL_KILL cannot be caught, so the process ends at once without finally blocks or
         * shutdown hooks; the log line before it is the last trace left.
         */
        private void dealWithNotSafe(){
            Log.e("SafeguardManager", "dealWithNotSafe: exit process");
            //发送一个信号给自己，让自己死。
            int pid = Process.myPid();
            Process.sendSignal(pid, Process.SIGNAL_KILL);
        }
    }
}
