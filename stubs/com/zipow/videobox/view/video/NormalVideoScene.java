// Stand-in for the Zoom SDK's video scene (the SDK is an outside host this build does not carry): a
// is the top offset (px) the scene lays its video out from.
package com.zipow.videobox.view.video;

public class NormalVideoScene {
    public static int a;
}
