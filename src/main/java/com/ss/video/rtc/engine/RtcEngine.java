/*
 * Declares the engine's API as abstract methods and keeps one static RtcEngineImpl behind the
 * synchronized create, getInstance and destroy. create builds it once from the context, app id and
 * event handler, and later calls return it unchanged. destroy calls doDestroy and clears the
 * reference, so the next create builds a new engine. CreateRenderView, getSdkVersion and
 * setDnsResults work without an engine; every other call runs on the instance.
 */
package com.ss.video.rtc.engine;

import android.content.Context;
import android.view.SurfaceView;

import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.configure.ConfigureManager;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.mediaio.IVideoSink;
import com.ss.video.rtc.engine.mediaio.IVideoSource;
import com.ss.video.rtc.engine.video.RtcImage;

import org.webrtc.SurfaceViewRenderer;

import java.util.List;
import java.util.Map;

/**
 * The RTC engine the app calls: create makes the one engine (RtcEngineImpl) with the app's event
 * handler, destroy ends it; the rest is what the engine does in a channel.
 */
public abstract class RtcEngine {

    /**
     * Declared from DEBUG to ERROR, so ordinal() runs from 0 to 3 in that order; setLogFilter
     * takes one of these.
     */
    public enum RtcLogLevel {
        RTC_LOG_LEVEL_DEBUG,
        RTC_LOG_LEVEL_INFO,
        RTC_LOG_LEVEL_WARNING,
        RTC_LOG_LEVEL_ERROR
    }

    private static final String SDK_VERSION = "1.15.3";
    /**
     * Guarded by the class lock: every read and write goes through the synchronized create,
     * destroy or getInstance.
     */
    private static RtcEngineImpl sInstance;

    /**
     * One engine at a time: a second create while one exists hands back that engine.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        // On a second call the context, appId and handler passed in are ignored, and the first
        // ones stay.
        if (sInstance == null) {
            sInstance = new RtcEngineImpl(context, appId, handler);
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            // doDestroy runs before the reference is cleared and under the same lock, so a
            // concurrent getInstance waits and then sees null; with no engine, destroy does
            // nothing.
            sInstance.doDestroy();
            sInstance = null;
        }
    }

    public static synchronized RtcEngine getInstance() {
        // Null before the first create and after destroy, so callers check the result before use.
        return sInstance;
    }

    public static SurfaceView CreateRenderView(Context context) {
        // Needs no engine; each call returns a new SurfaceViewRenderer bound to the given context.
        return new SurfaceViewRenderer(context);
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** Addresses the app resolved for the engine's hosts; the signalling and configuration use them first. */
    public static void setDnsResults(Map<String, List<String>> hostIps) {
        // Not synchronized and independent of the engine: a null map is skipped, and any other map
        // goes to the ConfigureManager singleton, even before create.
        if (hostIps != null) {
            ConfigureManager.getInstance().putDnsHosts(hostIps);
        }
    }

    /**
     * Every abstract method from here on is implemented by the instance create returns, and the
     * meaning of the int results is set by that implementation.
     */
    public abstract int setChannelProfile(int profile);

    public abstract int enableVideo();

    public abstract int disableVideo();

    public abstract int enableLocalVideo(boolean enable);

    public abstract int enableLocalAudio(boolean enable);

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract int enableAudio();

    public abstract int disableAudio();

    public abstract int setClientRole(int role);

    public abstract int enableInEarMonitoring(boolean enable);

    /**
     * A canvas the app builds has view null, so VideoCanvas.isValid stays false until the engine
     * fills view with its renderer.
     */
    public abstract int setupRemoteVideo(VideoCanvas canvas);

    public abstract int setupLocalVideo(VideoCanvas canvas);

    /**
     * config may be null, as PublisherConfiguration allows; userId is a String, like the uids of
     * the mute calls.
     */
    public abstract int joinChannel(String token, String channelName, PublisherConfiguration config, String userId);

    public abstract int leaveChannel();

    public abstract int setLogFileDir(String filePath);

    /**
     * Takes an RtcLogLevel, unlike setLogFile and setLogFileDir, which take paths.
     */
    public abstract void setLogFilter(RtcEngine.RtcLogLevel logLevel);

    public abstract int setDefaultAudioRouteToSpeakerPhone(boolean defaultToSpeakerPhone);

    public abstract boolean isSpeakerphoneEnabled();

    public abstract int muteLocalAudioStream(boolean enabled);

    public abstract int muteAllRemoteAudioStreams(boolean muted);

    /**
     * Remote users are named by a String uid here and in VideoCanvas, but by an int uid in
     * setRemoteVideoRenderer, setRemoteRenderMode, switchView and setRemoteVideoStreamType.
     */
    public abstract int muteRemoteAudioStream(String uid, boolean muted);

    public abstract int muteRemoteVideoStream(String uid, boolean muted);

    public abstract int switchCamera();

    public abstract int setVideoProfile(int profile, boolean swapWidthAndHeight);

    public abstract int muteLocalVideoStream(boolean muted);

    public abstract int muteAllRemoteVideoStreams(boolean muted);

    public abstract int enableAudioVolumeIndication(int interval, int smooth);

    /**
     * Both overloads are abstract, so the implementation chooses what the three-argument form does
     * about needPrerenderBlack.
     */
    public abstract void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode);

    public abstract void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean needPrerenderBlack);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int setRemoteVideoRenderer(int uid, IVideoSink remoteRenderer);

    public abstract float getCameraMaxZoomFactor();

    public abstract boolean isCameraAutoFocusFaceModeSupported();

    public abstract boolean isCameraFocusSupported();

    public abstract boolean isCameraTorchSupported();

    public abstract boolean isCameraZoomSupported();

    public abstract int setCameraTorchOn(boolean isOn);

    public abstract int setCameraAutoFocusFaceModeEnabled(boolean enabled);

    public abstract int setCameraZoomFactor(float factor);

    public abstract int setCameraFocusPositionInPreview(float x, float y);

    public abstract long getNativeHandle();

    public abstract int setLocalVideoRenderer(IVideoSink localRenderer);

    /**
     * renderMode is a bare int; VideoCanvas names 1 as hidden and 2 as fit for its own renderMode
     * field.
     */
    public abstract int setRemoteRenderMode(int uid, int renderMode);

    public abstract int setLocalRenderMode(int renderMode);

    public abstract int startRecordingService(String keyOfTask);

    public abstract int stopRecordingService(String keyOfTask);

    /**
     * Takes the same VideoCanvas; none of VideoCanvas's constructors set isScreen, so it stays
     * false unless the caller sets it.
     */
    public abstract void setupRemoteScreen(VideoCanvas canvas);

    public abstract int clearVideoWatermarks();

    public abstract int sendStreamMessage(int streamID, byte[] message);

    public abstract int adjustAudioMixingVolume(int volume);

    /**
     * Returns a boolean, one of the few calls here that do not return an int.
     */
    public abstract boolean enableHighPerfWifiMode(boolean enable);

    public abstract int createDataStream(boolean reliable, boolean ordered);

    public abstract int resumeAudioMixing();

    public abstract int resumeAudio();

    public abstract int getAudioMixingDuration();

    public abstract void switchView(int uid1, int uid2);

    public abstract int pauseAudio();

    public abstract int pushExternalAudioFrame(byte[] data, long timestamp);

    public abstract int setExternalAudioSource(boolean enable, int sampleRate, int channels);

    public abstract int useExternalAudioDevice();

    public abstract int setMixedAudioFrameParameters(int sampleRate, int samplePerCall);

    public abstract int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplePerCall);

    public abstract int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplePerCall);

    /**
     * The observer's two callbacks receive raw byte buffers with the sample count, bytes per
     * sample, channels and rate; the frame-parameter setters above take sample rates and samples
     * per call.
     */
    public abstract int registerAudioFrameObserver(IAudioFrameObserver observer);

    public abstract int startAudioRecording(String filePath, int quality);

    public abstract int stopAudioRecording();

    public abstract int setAudioMixingPosition(int pos);

    public abstract String getCallId();

    public abstract int setLocalVoicePitch(double pitch);

    public abstract int setLocalVoiceEqualization(int bandFrequency, int bandGain);

    public abstract int setLocalVoiceReverb(int reverbKey, int value);

    public abstract void monitorConnectionEvent(boolean enabled);

    public abstract int startEchoTest();

    public abstract int stopEchoTest();

    public abstract int setEncryptionSecret(String secret);

    /**
     * The mode is a string, set apart from the secret passed to setEncryptionSecret.
     */
    public abstract int setEncryptionMode(String mode);

    public abstract int addVideoWatermark(RtcImage watermark);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int startPlayingStream(String uri);

    public abstract int stopPlayingStream();

    public abstract int enableLastmileTest();

    public abstract int disableLastmileTest();

    public abstract int enableAudioQualityIndication(boolean enable);

    public abstract int setSpeakerphoneVolume(int volume);

    public abstract int setInEarMonitoringVolume(int volume);

    public abstract int enableDualStreamMode(boolean enable);

    public abstract int refreshRecordingServiceStatus();

    public abstract int addPublishStreamUrl(String streamUrl, boolean transcodingEnabled);

    public abstract int removePublishStreamUrl(String streamUrl);

    public abstract int pauseAudioMixing();

    public abstract int stopAudioMixing();

    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    public abstract int setVideoQualityParameters(boolean preferFrameRateOverImageQuality);

    public abstract int setVideoSource(IVideoSource source);

    public abstract int channelInviteDTMF(String phoneNumber, String channelName);

    public abstract int channelInviteEnd(String channelName, String uid);

    public abstract int complain(String callId, String desc);

    public abstract int getAudioMixingCurrentPosition();

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int enableWebSdkInteroperability(boolean enable);

    public abstract int setRemoteVideoStreamType(int uid, int streamType);

    public abstract int setRemoteDefaultVideoStreamType(int streamType);

    public abstract int setLocalVideoMirrorMode(int mode);

    public abstract int setLogFile(String filePath);

    /**
     * Takes only the token, with no channel name, unlike joinChannel.
     */
    public abstract int renewToken(String token);

    public abstract int setDefaultMuteAllRemoteAudioStreams(boolean muted);

    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean muted);
}
