// Stand-in for the media engine's AudioFrame: one block of PCM audio.
package org.webrtc;

public class AudioFrame {
    public final int sampleRate;
    public final int channels;
    public final byte[] data;

    public AudioFrame(int sampleRate, int channels, byte[] data) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.data = data;
    }
}
