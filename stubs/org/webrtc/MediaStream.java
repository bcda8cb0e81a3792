// Stand-in for WebRTC's MediaStream, which is not rebuilt: a named set of audio and video tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks live only in the two public lists; dispose ends each listed track and then empties both
 * lists.
 */
public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public boolean removeTrack(AudioTrack track) {
        return audioTracks.remove(track);
    }

    public boolean removeTrack(VideoTrack track) {
        return videoTracks.remove(track);
    }

    public void dispose() {
        for (AudioTrack track : audioTracks) {
            track.dispose();
        }
        for (VideoTrack track : videoTracks) {
            track.dispose();
        }
        audioTracks.clear();
        videoTracks.clear();
    }
}
