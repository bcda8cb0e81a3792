package com.ss.video.rtc.engine.mediaio;

import com.ss.video.rtc.engine.client.VideoRenderProxy;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;

import org.webrtc.MediaStream;

/** The local capture the engine publishes: the camera's (LocalCapturer) or the app's frames (ExtLocalCapturer). */
public interface IStreamCapturer {
    MediaStream getMediaStream();

    VideoRenderProxy getRenderProxy();

    void start(int presetId, int cameraFacing, boolean mirrored);

    void startAudio();

    void stop();

    void setAudioMuted(boolean muted);

    void setVideoMuted(boolean muted);

    void pushFrame(ExtVideoFrame frame);

    void switchCamera();

    void setCaptureEnabled(boolean enabled);
}
