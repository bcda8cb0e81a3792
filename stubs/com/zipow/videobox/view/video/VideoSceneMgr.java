// Stand-in for the Zoom SDK's video scene manager (the SDK is an outside host this build does not
// carry): c switches the scene's own switch-scene buttons on.
package com.zipow.videobox.view.video;

public class VideoSceneMgr {
    public static boolean c = true;
}
