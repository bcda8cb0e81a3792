/*
 * Holds the shared EGL context and the Intel VP8 and H264 high profile switches, all fixed at
 * construction, plus a hardware acceleration switch that the setter and getter store and read.
 */
package com.ss.video.rtc.engine.media.codec;

import org.webrtc.EglBase;
import org.webrtc.VideoEncoderFactory;

/** The encoders the engine offers the media engine: hardware ones when allowed. */
public class ByteVideoEncoderFactory implements VideoEncoderFactory {
    private final EglBase.Context sharedContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;
    /**
     * Starts false and is the only setting that can change after construction.
     */
    private boolean hardwareAccelerationEnabled;

    public ByteVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        hardwareAccelerationEnabled = enabled;
    }

    public boolean isHardwareAccelerationEnabled() {
        return hardwareAccelerationEnabled;
    }
}
