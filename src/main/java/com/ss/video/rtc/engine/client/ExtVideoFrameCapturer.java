/*
 * Feeds externally produced frames, either OpenGL textures or raw buffers, into WebRTC as a
 * VideoCapturer. pushFrame accepts frames only between startCapture and stopCapture. It counts the
 * push rate for statistics and converts each frame to a VideoFrame sized to the requested capture
 * dimensions, with width and height swapped when flipped. Texture frames need a TextureHelper
 * bound to the frame's EGL context. That helper is created on first use and rebuilt when the
 * context object changes or when two frame timestamps are more than 300 ms apart. initialize must
 * run before startCapture, because startCapture notifies the observer it stores.
 */
package com.ss.video.rtc.engine.client;

import android.content.Context;
import android.opengl.EGLContext;

import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.utils.TextureHelper;
import com.ss.video.rtc.engine.utils.ThreadPool;

import java.util.concurrent.TimeUnit;

import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;

public class ExtVideoFrameCapturer implements VideoCapturer {
    private VideoCapturer.CapturerObserver observer;
    private boolean capturing = false;
    private int width = 0;
    private int height = 0;
    private TextureHelper textureHelper;

    // a gap between frames longer than this forces the texture helper to be recreated
    private static final long FRAME_INTERVAL_NANOS = TimeUnit.MILLISECONDS.toNanos(1L) * 300L;
    /**
     * A value of -1 means no frame has been seen yet.
     */
    private long lastTimestamp = -1;
    /**
     * Held as Object so it can hold either an EGL14 or an EGL10 context. It is compared by
     * reference to detect a change.
     */
    private Object eglContext;
    /**
     * Set when a timestamp gap is seen, and cleared once the helper has been rebuilt.
     */
    private boolean contextChanged = false;
    private int frameCount = 0;

    /**
     * Wall-clock start of the current rate window; 0 means no window has been opened.
     */
    private long fpsWindowStart = 0;



    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper,
                           Context applicationContext,
                           CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int fps, boolean flipped) {
        this.width = width;
        this.height = height;
        capturing = true;
        observer.onCapturerStarted(true);
        // flipped swaps the target dimensions, so a 640x360 preset produces 360x640 frames.
        this.flipped = flipped;
    }

    private boolean flipped;

    @Override
    public void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
        if (textureHelper != null) {
            textureHelper.release();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // Empty on purpose
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /**
     * push frame to webrtc
     */
    public boolean pushFrame(ExtVideoFrame frame) {
        if (!capturing) {
            return false;
        }
        if (frame == null) {
            return false;
        }

        updateFps();

        long timestamp = frame.timestamp;
        // The gap check is skipped for the first frame. For example, timestamps of 1,000,000,000
        // and then 1,400,000,000 ns are 400 ms apart, which exceeds 300 ms, so the helper will be
        // rebuilt.
        if (lastTimestamp > 0) {
            if (timestamp - lastTimestamp > FRAME_INTERVAL_NANOS) {
                contextChanged = true;
            }
        }
        lastTimestamp = timestamp;

        VideoFrame videoFrame = null;
        // Types 10 and 11 take the texture path and types 1 and 3 the buffer path. Any other type
        // is rejected with a warning.
        switch (frame.type) {
            case 11:
            case 10:
                // The EGL14 context wins when both are set. If neither is set, the existing helper
                // is used as it is.
                if (frame.egl14Context != null) {
                    updateEgl14Context(frame.egl14Context);
                } else if (frame.egl10Context != null) {
                    updateKhronosEglContext(frame.egl10Context);
                }

                videoFrame = frame.toTextureVideoFrame(textureHelper,
                        flipped ? height : width,
                        flipped ? width : height);
                break;
            case 3:
            case 1:
                // No scaling happens when no capture size has been set or the frame already
                // matches the target. For example, a 1280x720 frame with a 640x360 target is
                // scaled to 640x360.
                if (width == 0 || height == 0 || ((flipped ? height : width) == frame.width
                        && (flipped ? width : height) == frame.height)) {
                    videoFrame = frame.toVideoFrame();
                } else {
                    videoFrame = frame.toScaledVideoFrame(
                            flipped ? height : width,
                            flipped ? width : height);
                }
                break;
            default:
                LogUtil.warn(1024, "pushExternalVideoFrame ExtVideoFrame type is not available");
                return false;
        }
        // release drops this capturer's reference right after delivery. The observer must retain
        // the frame itself if it keeps it past the call.
        if (observer != null && videoFrame != null) {
            observer.onFrameCaptured(videoFrame);
            videoFrame.release();
            return true;
        }

        return false;
    }

    // counts frames and reports the capture rate once more than two seconds have passed
    private void updateFps() {
        long currentTimestamp = System.currentTimeMillis();
        // The first call only opens the window and resets the count.
        if (fpsWindowStart == 0) {
            fpsWindowStart = currentTimestamp;
            frameCount = 0;
        } else {
            // For example, 120 frames over 2400 ms give 120*1000/2400 = 50 fps. The report is
            // posted to another thread, and the window restarts at the current time.
            if (currentTimestamp - fpsWindowStart > TimeUnit.SECONDS.toMillis(2)) {
                int fps = (int) (frameCount *1000/(currentTimestamp - fpsWindowStart));

                frameCount = 0;
                fpsWindowStart = currentTimestamp;
                ThreadPool.postReport(() -> {
                    StatisticsReport.reportVideoCapture(0, null, fps, true);
                });
            }
        }

        // The frame that opened the window is counted as well.
        if (fpsWindowStart > 0) {
            frameCount++;
        }
    }

    private void updateEgl14Context(EGLContext eglContext) {
        if (textureHelper == null) {
            textureHelper = TextureHelper.createEgl14Helper("EGL14TextureHelper", eglContext);
            this.eglContext = eglContext;
            LogUtil.info(1, "create  egl14 texture helper");
        } else if (this.eglContext != eglContext || contextChanged) {
            this.eglContext = eglContext;
            textureHelper.release();
            textureHelper = TextureHelper.createEgl14Helper("EGL14TextureHelper", eglContext);
            contextChanged = false;
            LogUtil.info(1, "update egl14Context");
        }
    }

    private void updateKhronosEglContext(javax.microedition.khronos.egl.EGLContext eglContext) {
        if (textureHelper == null) {
            textureHelper = TextureHelper.createEgl10Helper("EGL10TextureHelper", eglContext);
            this.eglContext = eglContext;
            LogUtil.info(1, "create  egl10 texture helper");
        } else if (this.eglContext != eglContext || contextChanged) {
            this.eglContext = eglContext;
            textureHelper.release();
            textureHelper = TextureHelper.createEgl10Helper("EGL10TextureHelper", eglContext);
            contextChanged = false;
            LogUtil.info(1, "update egl10Context");
        }
    }
}
