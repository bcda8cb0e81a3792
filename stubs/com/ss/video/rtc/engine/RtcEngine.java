// Stand-in for the RTC engine (com.ss.video.rtc.engine.RtcEngine, the native media engine over
// WebRTC, camera and microphone), which is not rebuilt. It keeps what the app sets (channel, user,
// mute and speaker flags, video canvases) and answers the calls that the app's event handler hears
// from the engine: joining succeeds at once and the engine reports the join, the first local frame
// and the user's own mute changes on the main thread. No media flows and no remote user appears.
package com.ss.video.rtc.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

import org.webrtc.RenderView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RtcEngine {

    public enum RtcLogLevel {
        RTC_LOG_LEVEL_DEBUG,
        RTC_LOG_LEVEL_INFO,
        RTC_LOG_LEVEL_WARNING,
        RTC_LOG_LEVEL_ERROR
    }

    private static final String SDK_VERSION = "stand-in";
    private static RtcEngine sInstance;
    private static Map<String, List<String>> sDnsResults = Collections.emptyMap();

    /**
     * One engine at a time: a second create hands back the engine made first, with the new handler.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (sInstance == null) {
            sInstance = new LocalRtcEngine(context, appId);
        }
        ((LocalRtcEngine) sInstance).handler = handler;
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            ((LocalRtcEngine) sInstance).destroyed = true;
            sInstance = null;
        }
    }

    public static synchronized RtcEngine getInstance() {
        return sInstance;
    }

    public static SurfaceView CreateRenderView(Context context) {
        return new RenderView(context);
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static synchronized void setDnsResults(Map<String, List<String>> hostIps) {
        sDnsResults = hostIps == null ? Collections.<String, List<String>>emptyMap() : new HashMap<>(hostIps);
    }

    public static synchronized Map<String, List<String>> getDnsResults() {
        return sDnsResults;
    }

    public abstract int joinChannel(String token, String channelName, String info, String uid);

    public abstract int leaveChannel();

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    public abstract int enableLocalVideo(boolean enabled);

    public abstract int disableVideo();

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteLocalVideoStream(boolean muted);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract int setDefaultAudioRouteToSpeakerPhone(boolean enabled);

    public abstract int setupLocalVideo(VideoCanvas canvas);

    public abstract int setupRemoteVideo(VideoCanvas canvas);

    public abstract int setupRemoteScreen(VideoCanvas canvas);

    public abstract int startPreview();

    public abstract int switchCamera();

    public abstract void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode);

    public abstract int setLogFile(String filePath);

    public abstract int setLogFileDir(String dir);

    public abstract int setLogFilter(RtcLogLevel level);

    public abstract long getNativeHandle();

    public abstract String getChannelName();

    public abstract String getUserId();

    public abstract boolean isLocalAudioMuted();

    public abstract boolean isLocalVideoMuted();

    public abstract boolean isSpeakerphoneEnabled();

    public abstract VideoCanvas getLocalCanvas();

    public abstract VideoCanvas getRemoteCanvas(String uid);

    static final class LocalRtcEngine extends RtcEngine {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Context context;
        private final String appId;
        volatile IRtcEngineEventHandler handler;
        volatile boolean destroyed;
        private String channelName;
        private String userId;
        private boolean audioMuted;
        private boolean videoMuted;
        private boolean localVideoEnabled = true;
        private boolean videoEnabled = true;
        private boolean speakerphone = true;
        private boolean frontCamera = true;
        private int channelProfile;
        private int clientRole;
        private String logDir;
        private RtcLogLevel logLevel = RtcLogLevel.RTC_LOG_LEVEL_INFO;
        private VideoCanvas localCanvas;
        private final Map<String, VideoCanvas> remoteCanvases = new HashMap<>();
        private boolean previewing;

        LocalRtcEngine(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private void post(Runnable runnable) {
            mainHandler.post(runnable);
        }

        @Override
        public synchronized int joinChannel(String token, final String channelName, String info, final String uid) {
            if (destroyed || channelName == null || channelName.isEmpty()) {
                return -1;
            }
            this.channelName = channelName;
            this.userId = uid;
            post(new Runnable() {
                @Override
                public void run() {
                    IRtcEngineEventHandler h = handler;
                    if (h != null) {
                        h.onJoinChannelSuccess(channelName, uid, 0);
                        if (previewing && videoEnabled && localVideoEnabled) {
                            h.onFirstLocalVideoFrame(0, 0, 0);
                        }
                        h.onFirstLocalAudioFrame(0);
                    }
                }
            });
            return 0;
        }

        @Override
        public synchronized int leaveChannel() {
            channelName = null;
            remoteCanvases.clear();
            previewing = false;
            return 0;
        }

        @Override
        public synchronized int setChannelProfile(int profile) {
            channelProfile = profile;
            return 0;
        }

        @Override
        public synchronized int setClientRole(int role) {
            clientRole = role;
            return 0;
        }

        @Override
        public synchronized int enableLocalVideo(boolean enabled) {
            localVideoEnabled = enabled;
            return 0;
        }

        @Override
        public synchronized int disableVideo() {
            videoEnabled = false;
            return 0;
        }

        @Override
        public synchronized int muteLocalAudioStream(boolean muted) {
            audioMuted = muted;
            return 0;
        }

        @Override
        public synchronized int muteLocalVideoStream(boolean muted) {
            videoMuted = muted;
            return 0;
        }

        @Override
        public synchronized int setEnableSpeakerphone(boolean enabled) {
            speakerphone = enabled;
            return 0;
        }

        @Override
        public synchronized int setDefaultAudioRouteToSpeakerPhone(boolean enabled) {
            speakerphone = enabled;
            return 0;
        }

        @Override
        public synchronized int setupLocalVideo(VideoCanvas canvas) {
            localCanvas = canvas;
            return 0;
        }

        @Override
        public synchronized int setupRemoteVideo(VideoCanvas canvas) {
            if (canvas == null || canvas.uid == null) {
                return -1;
            }
            remoteCanvases.put(canvas.uid, canvas);
            return 0;
        }

        @Override
        public synchronized int setupRemoteScreen(VideoCanvas canvas) {
            return setupRemoteVideo(canvas);
        }

        @Override
        public synchronized int startPreview() {
            previewing = true;
            return 0;
        }

        @Override
        public synchronized int switchCamera() {
            frontCamera = !frontCamera;
            return 0;
        }

        @Override
        public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        }

        @Override
        public synchronized int setLogFile(String filePath) {
            logDir = filePath;
            return 0;
        }

        @Override
        public synchronized int setLogFileDir(String dir) {
            logDir = dir;
            return 0;
        }

        @Override
        public synchronized int setLogFilter(RtcLogLevel level) {
            logLevel = level;
            return 0;
        }

        @Override
        public long getNativeHandle() {
            return 0;
        }

        @Override
        public synchronized String getChannelName() {
            return channelName;
        }

        @Override
        public synchronized String getUserId() {
            return userId;
        }

        @Override
        public synchronized boolean isLocalAudioMuted() {
            return audioMuted;
        }

        @Override
        public synchronized boolean isLocalVideoMuted() {
            return videoMuted;
        }

        @Override
        public synchronized boolean isSpeakerphoneEnabled() {
            return speakerphone;
        }

        @Override
        public synchronized VideoCanvas getLocalCanvas() {
            return localCanvas;
        }

        @Override
        public synchronized VideoCanvas getRemoteCanvas(String uid) {
            return remoteCanvases.get(uid);
        }
    }
}
