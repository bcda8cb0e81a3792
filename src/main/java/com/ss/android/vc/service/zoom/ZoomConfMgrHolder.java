package com.ss.android.vc.service.zoom;

/**
 * While hooked, leaving a Zoom meeting from its own leave button is the app's leave: the app has
 * already told the server (the meeting screen hooks before it leaves and relieves the hook when it
 * closes).
 */
public class ZoomConfMgrHolder {
    private static volatile boolean sHooked;

    public static void hook() {
        sHooked = true;
    }

    public static void relieveHook() {
        sHooked = false;
    }

    public static boolean isHooked() {
        return sHooked;
    }
}
