package com.bytedance.ee.bear.contract;

/**
 * Switches of the docs' debug settings. With {@link #debugEnabled} the screens run unattended
 * (an opened document closes itself once opened; dialogs of abnormal states dismiss themselves),
 * as the automated open checks use them. Off unless a debug setting turns it on.
 */
public class DebugConfigConstants {
    public static boolean debugEnabled = false;
}
