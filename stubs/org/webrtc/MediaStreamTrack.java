// Stand-in for WebRTC's MediaStreamTrack (one audio or video track of the media engine), which is
// not rebuilt: an id, a kind, an enabled flag and a state.
package org.webrtc;

public class MediaStreamTrack {
    public enum State {
        LIVE,
        ENDED
    }

    private final String id;
    private final String kind;
    private boolean enabled = true;
    private State state = State.LIVE;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public synchronized boolean enabled() {
        return enabled;
    }

    public synchronized boolean setEnabled(boolean enable) {
        boolean changed = enabled != enable;
        enabled = enable;
        return changed;
    }

    public synchronized State state() {
        return state;
    }

    public synchronized void dispose() {
        state = State.ENDED;
    }
}
