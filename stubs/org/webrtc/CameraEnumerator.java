// Stand-in for WebRTC's CameraEnumerator (the device's cameras).
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
