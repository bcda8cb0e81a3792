// Stand-in for WebRTC's AudioSource (the microphone, or the audio a peer sends), which is not
// rebuilt: it only knows whether it is remote.
package org.webrtc;

public class AudioSource {
    final boolean remote;

    AudioSource(boolean remote) {
        this.remote = remote;
    }

    public void dispose() {
    }
}
