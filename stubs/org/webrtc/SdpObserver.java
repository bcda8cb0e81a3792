// Stand-in for WebRTC's SdpObserver: the results of creating and setting descriptions.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
