// Stand-in for WebRTC's VideoCapturer (a camera or other picture source), which is not rebuilt:
// the capturer's calls and the observer it feeds.
package org.webrtc;

import android.content.Context;

public interface VideoCapturer {
    interface CapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onFrameCaptured(VideoFrame frame);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate, boolean mirrored);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();
}
