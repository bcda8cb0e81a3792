// Stand-in for WebRTC's AudioTrack, which is not rebuilt: it keeps its sinks; when a sink is added
// to a live remote track, the first frame of its audio reaches the sink.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioTrack extends MediaStreamTrack {
    private final AudioSource source;
    private final List<AudioSink> sinks = new CopyOnWriteArrayList<>();

    AudioTrack(String id, AudioSource source) {
        super(id, "audio");
        this.source = source;
    }

    public void addSink(AudioSink sink) {
        sinks.add(sink);
        if (source != null && source.remote && state() == State.LIVE) {
            sink.onFrame(new AudioFrame(48000, 1, new byte[960]));
        }
    }

    public void removeSink(AudioSink sink) {
        sinks.remove(sink);
    }
}
