package com.ss.android.lark.rust.track;

/**
 * Listens for the SDK's track pushes and hands them to the reporting.
 */
public interface IRustTrackService {

    void registerListener();

    default void registerPush() {
        registerListener();
    }
}
