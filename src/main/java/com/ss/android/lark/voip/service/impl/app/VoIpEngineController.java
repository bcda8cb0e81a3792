package com.ss.android.lark.voip.service.impl.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.voip.service.impl.VoIpLog;
import com.ss.android.lark.voip.service.impl.rtcengine.IRtcEngine;
import com.ss.android.lark.voip.service.impl.rtcengine.IRtcListener;
import com.ss.android.lark.voip.service.impl.rtcengine.RtcEngineCompatible;
import com.ss.android.lark.voip.service.impl.service.VoiceCall;
import com.ss.android.lark.voip.service.impl.service.VoiceCallManager;
import com.ss.android.lark.voip.service.impl.sodium.NaCl;

import java.util.UUID;

/**
 * Runs the voice call in progress: starts it with a chatter on the engine that carries it (the
 * call's id is the channel both sides join), follows what the engine reports (the other side's
 * voice puts the call on; the other side gone or the line lost ends it) and hangs it up. The call
 * screen hears each change of the call's status on the main thread.
 */
public class VoIpEngineController implements IRtcListener {
    private static final String TAG = "VoIpEngineController";
    private static final VoIpEngineController INSTANCE = new VoIpEngineController();

    public interface CallListener {
        void onCallStatusChanged(VoiceCall call);
    }

    private final VoiceCallManager callManager = new VoiceCallManager();
    private final RtcEngineCompatible rtcEngineCompatible = new RtcEngineCompatible();
    private IRtcEngine engine;
    private volatile CallListener callListener;

    public static VoIpEngineController getInstance() {
        return INSTANCE;
    }

    public VoiceCallManager getCallManager() {
        return callManager;
    }

    public void setCallListener(CallListener listener) {
        this.callListener = listener;
    }

    /**
     * Starts a call with the chatter over the ByteDance channel, on a fresh engine; null when a call
     * already holds the line or no engine could be made (a video chat holds the media).
     */
    public synchronized VoiceCall startCall(Context context, Chatter chatter) {
        if (VoiceCallUtils.isCallActive(callManager.getCurrentCall())) {
            VoIpLog.error("ui", "ui", "start call fail", "[" + TAG + "] startCall: a call is on");
            return null;
        }
        String userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        VoiceCall call = new VoiceCall().setId(UUID.randomUUID().toString()).setFromUserId(userId)
                .setToUserId(chatter.getId()).setStatus(VoiceCall.Status.CALLING).setUseByteDanceChannel(true);
        Context appContext = context.getApplicationContext();
        rtcEngineCompatible.initialize(appContext);
        engine = rtcEngineCompatible.selectEngine(call);
        if (!engine.initialize(appContext)) {
            VoIpLog.error("ui", "rtc_engine", "start call fail", "[" + TAG + "] startCall: no engine");
            return null;
        }
        // the last call's leave destroyed the SDK's engine (and another user of the SDK may hold it)
        rtcEngineCompatible.getByteRtcEngine().recreateEngine(appContext);
        engine.addListener(this);
        callManager.setCurrentCall(call);
        VoIpLog.info("ui", "rtc_engine", "start call", "[" + TAG + "] startCall: " + call.getId() + " on " + engine.getEngineName());
        engine.joinChannel(call, NaCl.randomBytes(32), NaCl.randomBytes(24));
        return call;
    }

    /** The user hangs up: a call not yet answered is cancelled, one on is terminated. */
    public void hangUp() {
        VoiceCall call = callManager.getCurrentCall();
        endCall(call != null && call.getStatus() == VoiceCall.Status.CALLING
                ? VoiceCall.Status.CANCELLED : VoiceCall.Status.TERMINATED);
    }

    /** The engine lost the other side or the line: the call ends. */
    public void onError(int errorCode) {
        VoIpLog.error("rtc_engine", "ui", "error " + errorCode, "[" + TAG + "] onError: " + errorCode);
        endCall(VoiceCall.Status.TERMINATED);
    }

    private void endCall(VoiceCall.Status status) {
        final IRtcEngine callEngine;
        final VoiceCall call;
        synchronized (this) {
            call = callManager.getCurrentCall();
            if (!VoiceCallUtils.isCallActive(call)) {
                return;
            }
            call.setStatus(status);
            callEngine = engine;
        }
        callEngine.removeListener(this);
        // the engine may be reporting on its own thread: it is left from the executor
        UICallbackExecutor.postToExecutor(callEngine::leaveChannel);
        notifyStatus(call);
    }

    private void notifyStatus(final VoiceCall call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            CallListener listener = callListener;
            if (listener != null) {
                listener.onCallStatusChanged(call);
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
        VoIpLog.info("rtc_engine", "ui", "join channel", "[" + TAG + "] joined " + channel + " as " + uid);
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    /** The other side is heard: the call is on. */
    @Override
    public synchronized void onFirstRemoteAudioFrame(String uid, long elapsed) {
        VoiceCall call = callManager.getCurrentCall();
        if (call != null && call.getStatus() == VoiceCall.Status.CALLING) {
            call.setStatus(VoiceCall.Status.ON_THE_CALL);
            notifyStatus(call);
        }
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
    }
}
