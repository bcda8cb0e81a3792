package com.bytedance.framwork.core.monitor;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Counts the frames drawn on the main thread from a (the scene starts, e.g. a scroll) to b (it
 * ends) and records the frame rate as a timer of the service "fps" under the scene's name. Both
 * are called on the main thread; b without a running scene does nothing.
 */
public class FpsMonitor {

    private static String scene;
    private static long startTime;
    private static int frames;

    private static final Choreographer.FrameCallback COUNTER = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (scene != null) {
                frames++;
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    public static void a(String name) {
        if (scene != null) {
            return;
        }
        scene = name;
        frames = 0;
        startTime = SystemClock.uptimeMillis();
        Choreographer.getInstance().postFrameCallback(COUNTER);
    }

    public static void b() {
        if (scene == null) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - startTime;
        if (duration > 0) {
            MonitorUtils.recordTimer("fps", scene, frames * 1000f / duration);
        }
        scene = null;
        Choreographer.getInstance().removeFrameCallback(COUNTER);
    }
}
