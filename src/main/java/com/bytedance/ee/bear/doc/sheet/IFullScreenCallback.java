/*
 * Listener told when a view enters or leaves full-screen mode.
 */
package com.bytedance.ee.bear.doc.sheet;

public interface IFullScreenCallback {
    void onEnterFullScreen();

    void onExitFullScreen();
}
