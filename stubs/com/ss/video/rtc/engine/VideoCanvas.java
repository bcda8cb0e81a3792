// Stand-in for the RTC engine's VideoCanvas (the RTC engine is a device and is not rebuilt): which
// view shows which user's video, and how it is scaled (1 hidden/fill, 2 fit).
package com.ss.video.rtc.engine;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public String uid;

    public VideoCanvas(View view, int renderMode, String uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
