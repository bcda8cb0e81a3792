// Stand-in for WebRTC's CameraVideoCapturer (a camera), which is not rebuilt: switching cameras
// and the handlers it calls.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
