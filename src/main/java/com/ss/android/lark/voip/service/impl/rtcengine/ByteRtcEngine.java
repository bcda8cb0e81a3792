/*
 * Wraps the ByteRTC engine behind IRtcEngine, with the engine's life tied to the call.
 * leaveChannel destroys it, and initialize or recreateEngine builds it again. Creation is refused
 * while the video chat service reports a call, and it clears the video chat cache first. The null
 * check is repeated under a lock, and the field is volatile so a new engine is seen across
 * threads.
 */
package com.ss.android.lark.voip.service.impl.rtcengine;

import android.content.Context;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.videochat.service.IVideoChatService;
import com.ss.android.lark.voip.service.impl.RtcEngineEncryption;
import com.ss.android.lark.voip.service.impl.VoIpLog;
import com.ss.android.lark.voip.service.impl.service.VoiceCall;
import com.ss.video.rtc.engine.RtcEngine;

public class ByteRtcEngine extends AbsRtcEngine {
    /**
     * Null means no engine exists: it was not created yet, creation was refused during a video
     * call, or leaveChannel destroyed it.
     */
    private volatile RtcEngine rtcEngine;
    private final Object lock = new Object();
    private IAccountManager accountManager;
    private Context context;
    private IVideoChatService videoChatService;
    private ByteRtcEngineEventHandler eventHandler;

    ByteRtcEngine(Context context) {
        this.context = context;
        this.eventHandler = new ByteRtcEngineEventHandler();
        this.videoChatService = LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService();
        this.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    }

    @Override
    public boolean initialize(Context context) {
        VoIpLog.info("ui", "rtc_engine", "init rtc engine",
                "[" + TAG + "] initRtcEngine");
        this.context = context;
        if (rtcEngine == null) {
            // A fresh handler with an empty listener set replaces the previous one each time the
            // engine is rebuilt here, so listeners added earlier no longer receive events.
            eventHandler = new ByteRtcEngineEventHandler();
            createEngine(context);
        }
        // Returns false when createEngine declined because a video call is active.
        return rtcEngine != null;
    }

    @Override
    public void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            // The static destroy is called and the field cleared, so later calls see no engine
            // until initialize or recreateEngine builds one.
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    /**
     * Destroys and rebuilds the engine, then enables encryption again, because it is applied
     * through the new engine's native handle. Nothing changes while a video call is active.
     */
    public void recreateEngine(Context context) {
        // We don't create engine when video chat is on
        if (videoChatService.isInCall()) {
            return;
        }
        RtcEngine.destroy();
        rtcEngine = null;
        createEngine(context);
        this.enableEncryption();
    }

    private void createEngine(Context context) {
        // We don't create engine when video chat is on
        if (videoChatService.isInCall()) {
            VoIpLog.error("ui", "rtc_engine", "init rtc engine implementation fail",
                    "[VoIpCallActivity] " + "initRtcEngineImpl: video chat is ongoing");
            return;
        }
        // The null check is repeated inside the lock, so two threads racing here create only one
        // engine.
        synchronized (lock) {
            if (rtcEngine == null) {
                LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService().clearVideoChatCache();
                // Creation uses the stored context, while the log directory comes from the
                // argument. In recreateEngine these can differ.
                this.rtcEngine = RtcEngine.create(this.context,
                        "YOUR_BYTERTC_APP_ID", eventHandler);
                String logFilePath = FileUtil.getVoIPLogDirPath(context);
                rtcEngine.setChannelProfile(0);
                rtcEngine.setLogFileDir(logFilePath);
                rtcEngine.setLogFilter(RtcEngine.RtcLogLevel.RTC_LOG_LEVEL_INFO);
                rtcEngine.setClientRole(1);
                // Audio only: video is disabled right after creation.
                rtcEngine.disableVideo();
            }
        }
    }

    @Override
    public long getNativeHandle() {
        if (rtcEngine == null) {
            return 0;
        }
        return rtcEngine.getNativeHandle();
    }

    @Override
    public boolean enableEncryption() {
        VoIpLog.info("ui", "rtc_engine", "enable custom encryption",
                "[" + TAG + "] " + "enableCustomEncryption: rtcEngine = " + (rtcEngine != null));
        // Also refuses while a video call is active, as createEngine does.
        if (rtcEngine == null || videoChatService.isInCall()) {
            VoIpLog.error("ui", "rtc_engine", "enable custom encryption fail",
                    "[" + TAG + "] " + "enableCustomEncryption: mRtcEngine is null or video chat is on going");
            return false;
        }
        RtcEngineEncryption.enableEncryption(getNativeHandle());
        return true;
    }

    @Override
    public void setEncryptKey(byte[] encryptKey, byte[] iv) {
        RtcEngineEncryption.setEncryptKey(encryptKey, iv);
    }

    @Override
    public void addListener(IRtcListener listener) {
        if (eventHandler != null) {
            eventHandler.addListener(listener);
        }
    }

    @Override
    public void removeListener(IRtcListener listener) {
        if (eventHandler != null) {
            eventHandler.removeListener(listener);
        }
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(mute);
        }
    }

    @Override
    public void setSpeakerphoneEnabled(boolean enabled) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(enabled);
        }
    }

    @Override
    public void joinChannel(final VoiceCall call, final byte[] encryptKey, final byte[] iv) {
        if (rtcEngine == null) {
            VoIpLog.error("ui", "rtc_engine", "join channel fail",
                    "[" + TAG + "] " + "joinChannel: mRtcEngine is null");
            return;
        }
        rtcEngine.startPreview();
        rtcEngine.setClientRole(1);
        setEncryptKey(encryptKey, iv);
        // The string user id is used as is, with no numeric conversion as in AgoraRtcEngine.
        final String userId  = accountManager.getUserId();
        // Route, video source and join run later on UICallbackExecutor, which reads rtcEngine when
        // it runs rather than when it is posted.
        UICallbackExecutor.postToExecutor(new Runnable() {
            @Override
            public void run() {
                rtcEngine.setDefaultAudioRouteToSpeakerPhone(false);
                rtcEngine.setExternalVideoSource(false, true,
                        true);
                rtcEngine.joinChannel(call.getByteDanceChannelKey(), call.getId(), null, userId);
            }
        });
    }

    @Override
    public String getEngineName() {
        return "bytertc";
    }

    private String TAG = "ByteRtcEngine";
}
