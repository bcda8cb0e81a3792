// Stand-in for WebRTC's RTCStatsCollectorCallback: receives a peer connection's statistics.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
