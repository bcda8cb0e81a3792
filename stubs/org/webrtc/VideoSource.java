// Stand-in for WebRTC's VideoSource, which is not rebuilt: the capturer's observer; each captured
// frame goes to the source's tracks, and the last one is kept for renderers that come later.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private volatile VideoFrame lastFrame;
    private volatile boolean started;

    final VideoCapturer.CapturerObserver observer = new VideoCapturer.CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            started = success;
        }

        @Override
        public void onCapturerStopped() {
            started = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            frame.retain();
            lastFrame = frame;
            for (VideoTrack track : tracks) {
                track.deliver(frame);
            }
        }
    };

    VideoFrame lastFrame() {
        return lastFrame;
    }

    void addTrack(VideoTrack track) {
        tracks.add(track);
    }

    void removeTrack(VideoTrack track) {
        tracks.remove(track);
    }

    public boolean isStarted() {
        return started;
    }

    public void dispose() {
        tracks.clear();
        lastFrame = null;
    }
}
