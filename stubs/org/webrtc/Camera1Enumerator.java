// Stand-in for WebRTC's Camera1Enumerator (the device's cameras), which is not rebuilt: the device
// has one front and one back camera. Their capturer reports the start and hands over one black
// picture of the asked size per start; no camera is opened.
package org.webrtc;

import android.content.Context;

/**
 * Device names are fixed strings, and isFrontFacing and isBackFacing match them exactly, unlike
 * WebRTC, which reads each camera's facing from the system.
 */
public class Camera1Enumerator implements CameraEnumerator {
    private static final String FRONT = "Camera 1, Facing front";
    private static final String BACK = "Camera 0, Facing back";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{BACK, FRONT};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    /**
     * The events handler is ignored here, whereas WebRTC's capturer reports camera errors to it.
     */
    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(isFrontFacing(deviceName));
    }

    static final class Capturer implements CameraVideoCapturer {
        private CapturerObserver observer;
        private boolean front;
        private boolean capturing;

        Capturer(boolean front) {
            this.front = front;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate, boolean mirrored) {
            if (observer == null) {
                return;
            }
            capturing = true;
            observer.onCapturerStarted(true);
            VideoFrame frame = new VideoFrame(JavaI420Buffer.allocate(width, height), 0, System.nanoTime());
            observer.onFrameCaptured(frame);
            frame.release();
        }

        @Override
        public void stopCapture() {
            if (capturing && observer != null) {
                capturing = false;
                observer.onCapturerStopped();
            }
        }

        /**
         * Does nothing here, whereas WebRTC's capturer restarts capture in the new format.
         */
        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
            stopCapture();
            observer = null;
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            front = !front;
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(front);
            }
        }
    }
}
