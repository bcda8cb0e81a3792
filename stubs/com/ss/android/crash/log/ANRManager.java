// Stands in for the maker's crash reporting SDK (com.ss.android.crash.log): the ANR watcher's listener
// type, with the short member name its callers use (a: an ANR of a process, with the path of its traces).
package com.ss.android.crash.log;

public class ANRManager {
    private static volatile AnrInfoLinstener anrInfoListener;

    /** The listener told of each ANR. */
    public static void setAnrInfoListener(AnrInfoLinstener listener) {
        anrInfoListener = listener;
    }

    public interface AnrInfoLinstener {
        void a(int type, String pid, String traceUriString);
    }
}
