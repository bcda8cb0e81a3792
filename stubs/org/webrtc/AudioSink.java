// Stand-in for the media engine's AudioSink: what receives a track's audio frames.
package org.webrtc;

public interface AudioSink {
    void onFrame(AudioFrame frame);
}
