// Stand-in for WebRTC's DataChannel: only its type (no data channel is opened).
package org.webrtc;

public class DataChannel {
}
