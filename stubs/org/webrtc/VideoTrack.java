// Stand-in for WebRTC's VideoTrack, which is not rebuilt: it hands each frame of its source to its
// renderers while enabled; a renderer added later gets the source's last frame at once.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final VideoSource source;
    private final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();

    VideoTrack(String id, VideoSource source) {
        super(id, "video");
        this.source = source;
        if (source != null) {
            source.addTrack(this);
        }
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
        VideoFrame last = source == null ? null : source.lastFrame();
        if (last != null && enabled() && state() == State.LIVE) {
            renderer.callbacks.renderFrame(new VideoRenderer.I420Frame(last.getRotation(), last.getBuffer()));
        }
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }

    void deliver(VideoFrame frame) {
        if (!enabled() || state() != State.LIVE) {
            return;
        }
        for (VideoRenderer renderer : renderers) {
            renderer.callbacks.renderFrame(new VideoRenderer.I420Frame(frame.getRotation(), frame.getBuffer()));
        }
    }

    @Override
    public synchronized void dispose() {
        renderers.clear();
        if (source != null) {
            source.removeTrack(this);
        }
        super.dispose();
    }
}
