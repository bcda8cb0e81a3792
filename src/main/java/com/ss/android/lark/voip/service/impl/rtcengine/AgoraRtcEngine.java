/*
 * Wraps the Agora RtcEngine behind IRtcEngine. initialize builds the native engine once, along
 * with the event handler that relays callbacks to listeners, and sets a per-day log file. Other
 * calls check that the engine exists and otherwise log or do nothing. joinChannel derives a
 * numeric uid from the account id and posts the join to UICallbackExecutor.
 */
package com.ss.android.lark.voip.service.impl.rtcengine;

import android.content.Context;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.voip.service.impl.RtcEngineEncryption;
import com.ss.android.lark.voip.service.impl.VoIpLog;
import com.ss.android.lark.voip.service.impl.service.VoiceCall;

import io.agora.rtc.RtcEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AgoraRtcEngine extends AbsRtcEngine {
    private static final String TAG = "AgoraRtcEngine";
    private IAccountManager accountManager;
    private AgoraEngineEventHandler eventHandler;
    private RtcEngine rtcEngine;

    public AgoraRtcEngine() {
        this.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    }

    @Override
    public boolean initialize(Context context) {
        // Later calls return true without rebuilding, so the handler and its listeners stay in
        // place.
        if (rtcEngine == null) {
            try {
                eventHandler = new AgoraEngineEventHandler();
                this.rtcEngine = RtcEngine.create(context, "YOUR_AGORA_APP_ID",
                        eventHandler);

                String date = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
                // The yyyyMMdd stamp gives one log file per calendar day inside the VoIP log
                // directory.
                String logFilePath = FileUtil.getVoIPLogDirPath(context) + "Agora-" + date + ".log";
                rtcEngine.setChannelProfile(0);
                rtcEngine.setLogFile(logFilePath);
                return true;
            } catch (Exception ex) {
                VoIpLog.error("ui", "ui", "stop AgoraRtcEngine", "[" + TAG + "] " + "onStop: ");
                return false;
            }
        }
        return true;
    }

    @Override
    public void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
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
        if (rtcEngine == null) {
            VoIpLog.error("ui", "rtc_engine", "enable custom encryption fail",
                    "[" + TAG + "] " + "enableCustomEncryption: mRtcEngine is null");
            return false;
        }
        // Encryption is bound to the native engine through its handle, so it needs the engine that
        // initialize created.
        RtcEngineEncryption.enableAgoraEncryption(getNativeHandle());
        return true;
    }

    @Override
    public void setEncryptKey(byte[] encryptKey, byte[] iv) {
        // Unlike the other calls, this one does not check for an engine; the key goes straight to
        // RtcEngineEncryption.
        RtcEngineEncryption.setAgoraEncryptKey(encryptKey, iv);
    }

    @Override
    public void addListener(IRtcListener listener) {
        // There is no handler before initialize, so a listener added then is dropped.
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
        // The key is set before the join is posted, so it is in place when the channel is joined.
        setEncryptKey(encryptKey, iv);
        // Long.parseLong throws NumberFormatException for a non-numeric id. An id of 4294967296
        // reduces to 1. The (int) cast keeps the low 32 bits, so 3000000000 becomes -1294967296.
        final int uid = (int) (Long.parseLong(accountManager.getUserId()) % 4294967295L); //防止Uid越界
        // The join runs later on UICallbackExecutor, so this method returns before the channel is
        // joined.
        UICallbackExecutor.postToExecutor(new Runnable() {
            @Override
            public void run() {
                rtcEngine.joinChannel(call.getChannelKey(), call.getId(), "", uid);
            }
        });
    }


    @Override
    public String getEngineName() {
        return "agorartc";
    }
}
