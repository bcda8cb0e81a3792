/*
 * Builds a local media stream whose video comes from frames the application pushes in, not from a
 * camera, and whose optional audio track has echo cancellation and noise suppression enabled.
 * start creates or recreates the frame capturer, video source and track, and attaches the local
 * preview when that was requested. pushFrame forwards frames to the current capturer, and stop
 * disposes everything and resets the preview. Mute flags are remembered, so tracks created later
 * start in the state already requested. start, stop and pushFrame lock the instance, so a push
 * cannot overlap a teardown.
 */
package com.ss.video.rtc.engine.client;

import com.ss.video.rtc.engine.mediaio.IStreamCapturer;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;
import com.ss.video.rtc.engine.video.VideoPreset;
import com.ss.video.rtc.engine.video.VideoProfile;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class ExtLocalCapturer implements IStreamCapturer {
    private PeerConnectionFactory factory;
    private MediaStream mediaStream = null;
    private ExtVideoFrameCapturer frameCapturer = null;
    private VideoSource videoSource = null;
    private AudioSource audioSource = null;
    private AudioTrack audioTrack = null;
    private VideoTrack videoTrack = null;
    private boolean localRender;
    private boolean audioMuted = false;
    private boolean videoMuted = false;
    private VideoRenderProxy renderProxy;

    ExtLocalCapturer(PeerConnectionFactory factory, boolean localRender) {
        this.factory = factory;
        // The preview is mirrored and marked as local from construction on.
        renderProxy = new VideoRenderProxy();
        renderProxy.setMirrored(true);
        renderProxy.setLocal(true);
        this.localRender = localRender;
    }

    @Override
    public MediaStream getMediaStream() {
        return mediaStream;
    }

    @Override
    public VideoRenderProxy getRenderProxy() {
        return renderProxy;
    }

    @Override
    public synchronized void start(int presetId, int cameraFacing, boolean mirrored) {
        // On a repeated start the old capturer, track and source are torn down first. The stream
        // itself is kept, so an audio track already added stays attached.
        if (mediaStream != null && videoTrack != null) {
            // Restart video source
            frameCapturer.dispose();
            mediaStream.removeTrack(videoTrack);
            videoTrack.dispose();
            videoSource.dispose();
        }
        if (mediaStream == null) {
            mediaStream = factory.createLocalMediaStream("ARDAMS");
        }
        VideoPreset preset = VideoProfile.getPreset(presetId);
        frameCapturer = new ExtVideoFrameCapturer();
        videoSource = factory.createVideoSource(frameCapturer);
        // startCapture reports the start to the observer stored by initialize, so it runs only
        // after the capturer has been handed to the video source.
        frameCapturer.startCapture(preset.getWidth(), preset.getHeight(), preset.getFrameRate(), mirrored);
        videoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
        videoTrack.state();
        videoTrack.enabled();
        mediaStream.addTrack(videoTrack);
        // Applies a video mute that was requested before this track existed.
        videoTrack.setEnabled(!videoMuted);
        // The preview is attached only when the constructor's localRender flag was true.
        if (localRender) {
            renderProxy.attachTo(videoTrack);
        }
    }

    @Override
    public void startAudio() {
        // The shared stream is created here if start has not run, so audio can be started before
        // video or without it.
        if (mediaStream == null) {
            mediaStream = factory.createLocalMediaStream("ARDAMS");
        }
        MediaConstraints constraints = new MediaConstraints();
        constraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        audioSource = factory.createAudioSource(constraints);
        audioTrack = factory.createAudioTrack("ARDAMSa0", audioSource);
        mediaStream.addTrack(audioTrack);
        audioTrack.setEnabled(!audioMuted);
    }

    @Override
    public synchronized void stop() {
        if (frameCapturer != null) {
            frameCapturer.dispose();
            frameCapturer = null;
        }
        // The stream is disposed before the sources it was built from.
        if (mediaStream != null) {
            mediaStream.dispose();
            mediaStream = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        audioTrack = null;
        videoTrack = null;
        renderProxy.reset();
    }

    @Override
    public void setAudioMuted(boolean muted) {
        // The track is toggled only while it is LIVE. The flag is stored either way, so the next
        // track created honors it.
        if (audioTrack != null && audioTrack.state() == MediaStreamTrack.State.LIVE) {
            audioTrack.setEnabled(!muted);
        }
        audioMuted = muted;
    }

    @Override
    public void setVideoMuted(boolean muted) {
        if (videoTrack != null && videoTrack.state() == MediaStreamTrack.State.LIVE) {
            videoTrack.setEnabled(!muted);
        }
        videoMuted = muted;
    }

    /**
     * With no camera behind this capturer, enabling capture and switching cameras have nothing to
     * act on. Frames come only through pushFrame.
     */
    @Override
    public void setCaptureEnabled(boolean enabled) {

    }

    @Override
    public void switchCamera() {

    }


    @Override
    public synchronized void pushFrame(ExtVideoFrame frame) {
        // Frames pushed before start or after stop are dropped without notice.
        if (frameCapturer != null) {
            frameCapturer.pushFrame(frame);
        }
    }
}
