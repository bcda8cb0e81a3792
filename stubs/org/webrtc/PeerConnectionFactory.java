// Stand-in for WebRTC's PeerConnectionFactory (the media engine), which is not rebuilt: it makes
// the stand-in peer connections (all negotiating on the factory's one thread), local streams,
// tracks and sources.
package org.webrtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * initialize only stores the options, and building a factory fails until it has run. Field trials,
 * hardware acceleration and the encoder and decoder factories are kept but affect nothing.
 * createPeerConnection ignores the configuration and constraints that WebRTC applies.
 */
public class PeerConnectionFactory {
    private static volatile InitializationOptions initialized;

    public static class InitializationOptions {
        final Context context;
        final boolean videoHwAcceleration;
        final String fieldTrials;

        private InitializationOptions(Context context, boolean videoHwAcceleration, String fieldTrials) {
            this.context = context;
            this.videoHwAcceleration = videoHwAcceleration;
            this.fieldTrials = fieldTrials;
        }

        public static Builder builder(Context context) {
            return new Builder(context);
        }

        public static class Builder {
            private final Context context;
            private boolean videoHwAcceleration;
            private String fieldTrials = "";

            Builder(Context context) {
                this.context = context;
            }

            public Builder setEnableVideoHwAcceleration(boolean enable) {
                videoHwAcceleration = enable;
                return this;
            }

            public Builder setFieldTrials(String trials) {
                fieldTrials = trials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enable) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(context, videoHwAcceleration, fieldTrials);
            }
        }
    }

    public static class Builder {
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
            encoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            decoderFactory = factory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initialized == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            }
            return new PeerConnectionFactory();
        }
    }

    public static void initialize(InitializationOptions options) {
        initialized = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "pc-signaling");
        thread.setDaemon(true);
        return thread;
    });
    private EglBase.Context localEglContext;
    private EglBase.Context remoteEglContext;

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection(signalingThread, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    /**
     * The capturer gets a null SurfaceTextureHelper, whereas WebRTC makes one for it. Its context
     * is the one passed to initialize, or null before initialize has run.
     */
    public VideoSource createVideoSource(VideoCapturer capturer) {
        VideoSource source = new VideoSource();
        capturer.initialize(null, initialized == null ? null : initialized.context, source.observer);
        return source;
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    /**
     * The constraints are ignored, whereas WebRTC applies them to the audio processing.
     */
    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(false);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id, source);
    }

    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
        this.localEglContext = localEglContext;
        this.remoteEglContext = remoteEglContext;
    }

    public void dispose() {
        signalingThread.shutdown();
    }
}
