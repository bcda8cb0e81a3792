/*
 * Holds the shared EGL context given at construction and a hardware acceleration switch; the
 * setter and getter only store and read that switch.
 */
package com.ss.video.rtc.engine.media.codec;

import org.webrtc.EglBase;
import org.webrtc.VideoDecoderFactory;

/** The decoders the engine offers the media engine: hardware ones when allowed. */
public class ByteVideoDecoderFactory implements VideoDecoderFactory {
    private final EglBase.Context sharedContext;
    /**
     * Starts false until setHardwareAccelerationEnabled is called.
     */
    private boolean hardwareAccelerationEnabled;

    public ByteVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        hardwareAccelerationEnabled = enabled;
    }

    public boolean isHardwareAccelerationEnabled() {
        return hardwareAccelerationEnabled;
    }
}
