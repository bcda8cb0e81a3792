/*
 * Extends RtcEngine with abstract calls for texture capture, pushed video frames, live
 * transcoding, server addresses and string parameters; it holds no state or code of its own.
 */
package com.ss.video.rtc.engine;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;

/**
 * The engine's calls beyond the common ones: textures, pushed frames, live transcoding, the
 * servers' addresses and free-form parameters.
 */
public abstract class RtcEngineEx extends RtcEngine {

    /**
     * getSurfaceTexture, destroyTexture and createTexture below work on one texture; createTexture
     * takes its size and a SurfaceTextureListener.
     */
    public abstract SurfaceTexture getSurfaceTexture();

    public abstract void destroyTexture();

    public abstract boolean isTextureEncodeSupported();

    public abstract void uploadLogFile(String deviceId);

    /**
     * Returns a boolean, where RtcEngine's pushExternalAudioFrame returns an int.
     */
    public abstract boolean pushExternalVideoFrame(ExtVideoFrame frame);

    /**
     * Returns an int, while enableLiveTranscoding below returns nothing; both take a
     * LiveTranscoding, whose nested Layout is what setVideoCompositingLayout takes.
     */
    public abstract int setLiveTranscoding(LiveTranscoding transcoding);

    public abstract void enableSubscribeLocalStream(boolean enable);

    public abstract boolean isInEarMonitoring();

    public abstract int setVideoResolution(int width, int height, int fps, int bandwidth);

    public abstract void enableLiveTranscoding(LiveTranscoding transcoding);

    public abstract void disableLiveTranscoding();

    public abstract void setVideoCompositingLayout(LiveTranscoding.Layout videoCompositingLayout);

    public abstract int setParameters(String parameter);

    public abstract void enableLogStatisticReport(boolean enable);

    public abstract int setUserAgentIp(String ip);

    public abstract int setMediaServerAddr(String mediaServerAddr);

    public abstract int createTexture(int width, int height, TextureView.SurfaceTextureListener listener);

    public abstract String getParameter(String parameter, String args);

    public abstract int setSignalServerAddr(String address);
}
