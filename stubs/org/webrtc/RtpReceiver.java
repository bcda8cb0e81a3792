// Stand-in for WebRTC's RtpReceiver: only its type.
package org.webrtc;

public class RtpReceiver {
}
