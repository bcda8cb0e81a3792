/*
 * Captures camera video and microphone audio into one WebRTC media stream and attaches the camera
 * track to a local preview proxy. start picks a front or back camera and creates the source and
 * track, but starts capture only if capture is enabled. setCaptureEnabled later starts or stops
 * the camera with the stored preset and mirror flag. The mute flags and the capture-enabled flag
 * are kept, so they also apply to tracks and captures created after they were set. stop disposes
 * the capturer, stream and sources and resets the preview.
 */
package com.ss.video.rtc.engine.client;

import android.content.Context;
import android.util.Log;

import com.ss.video.rtc.engine.mediaio.IStreamCapturer;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.video.VideoPreset;
import com.ss.video.rtc.engine.video.VideoProfile;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * local video capturer
 */
public class LocalCapturer implements IStreamCapturer {
    private PeerConnectionFactory factory;
    private MediaStream mediaStream = null;
    private VideoCapturer videoCapturer = null;
    private VideoSource videoSource = null;
    private AudioSource audioSource = null;
    private AudioTrack audioTrack = null;
    private VideoTrack videoTrack = null;
    private boolean audioMuted = false;
    private boolean videoMuted = false;
    private Context context=null;
    private VideoPreset preset=null;
    private boolean captureEnabled = true;
    private boolean mirrored = false;
    private boolean captureStarted = false;
    private VideoRenderProxy renderProxy;

    LocalCapturer(PeerConnectionFactory factory, Context context) {
        this.factory = factory;
        // Unlike the external capturer, the camera preview starts unmirrored.
        renderProxy = new VideoRenderProxy(context);
        renderProxy.setMirrored(false);
        renderProxy.setLocal(true);
        this.context = context;
    }

    @Override
    public MediaStream getMediaStream(){
        return mediaStream;
    }

    @Override
    public VideoRenderProxy getRenderProxy(){
        return renderProxy;
    }

    @Override
    public void start(int presetId, int cameraFacing, boolean mirrored) {
        if (mediaStream == null) {
            mediaStream = factory.createLocalMediaStream("ARDAMS");
        }
        // The preset is kept so setCaptureEnabled can restart capture at the same size and rate.
        preset = VideoProfile.getPreset(presetId);
        videoCapturer = createCameraCapturer(cameraFacing);
        videoSource = factory.createVideoSource(videoCapturer);
        // Marks that start ran even when capture is deferred because it is disabled.
        // setCaptureEnabled(true) relies on this flag to start the camera later.
        captureStarted = true;
        if (captureEnabled) {
            videoCapturer.startCapture(preset.getWidth(), preset.getHeight(), preset.getFrameRate(), mirrored);
        }
        // Stored for later restarts through setCaptureEnabled.
        this.mirrored = mirrored;
        videoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
        mediaStream.addTrack(videoTrack);
        videoTrack.setEnabled(!videoMuted);
        // The preview is attached every time, with no local-render option.
        renderProxy.attachTo(videoTrack);
    }

    @Override
    public void startAudio() {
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
    public void stop() {
        // Clearing the capturer and captureStarted together means a later setCaptureEnabled only
        // records the flag until start runs again.
        if (videoCapturer != null) {
            videoCapturer.dispose();
            captureStarted = false;
            videoCapturer = null;
        }
        audioTrack = null;
        videoTrack = null;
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
        renderProxy.reset();
    }

    @Override
    public void setAudioMuted(boolean muted){
        if (audioTrack != null && audioTrack.state() == MediaStreamTrack.State.LIVE) {
            audioTrack.setEnabled(!muted);
        }
        audioMuted = muted;
    }

    @Override
    public void setVideoMuted(boolean muted){
        // Unlike audio, the video mute is applied without checking the track state. The flag is
        // kept either way for tracks created later.
        if (videoTrack != null) {
            videoTrack.setEnabled(!muted);
        }
        videoMuted = muted;
    }
    /**
     * Frames here come from the camera, so pushed external frames are ignored.
     */
    @Override
    public void pushFrame(ExtVideoFrame frame){
    }
    @Override
    public void switchCamera(){
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            Log.d("LocalCapturer", "Switch camera");
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
            // No completion handler is passed, so the preview proxy is switched right after the
            // request without waiting for a result.
            cameraVideoCapturer.switchCamera(null /* switchEventsHandler */);
            renderProxy.switchCamera();
        } else {
            Log.d("LocalCapturer","Will not switch camera, video capturer is not a camera");
        }
    }

    @Override
    public void setCaptureEnabled(boolean enabled) {
        if (videoCapturer != null) {
            // Capture restarts only when enabling after start. Any other call with a capturer
            // present stops capture. The flag is stored in every case, so start honors it.
            if (enabled && captureStarted) {
                videoCapturer.startCapture(preset.getWidth(), preset.getHeight(), preset.getFrameRate(), mirrored);
            } else {
                try {
                    // stopCapture declares InterruptedException; an interrupt is only logged.
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    LogUtil.info(1, " local video capturer stopCapture happen interrupted exception", e);
                }
            }
        }
        captureEnabled = enabled;
    }

    // cameraFacing: 1 selects a front facing camera, 0 a back facing one
    private VideoCapturer createCameraCapturer(int cameraFacing) {
        // The argument asks WebRTC's Camera1 enumerator to capture into textures.
        final CameraEnumerator enumerator = new Camera1Enumerator(true);
        final String[] deviceNames = enumerator.getDeviceNames();

        // Returns the first camera, in enumeration order, that has the requested facing and opens.
        // A cameraFacing other than 0 or 1 matches nothing.
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName) && cameraFacing==1) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null /* eventsHandler */);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
            if (enumerator.isBackFacing(deviceName) && cameraFacing==0) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null /* eventsHandler */);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Thrown out of start when no camera qualifies.
        throw new RuntimeException("Failed to open capturer");
    }

}
