/*
 * Receives ByteRTC engine callbacks. Join, network quality and first audio frame events are fanned
 * out to registered IRtcListener objects. User-offline, connection-lost and listed fatal errors go
 * to the VoIpEngineController singleton as error codes. Warnings and all errors are logged, and
 * engine log reports are forwarded to MonitorUtils.
 */
package com.ss.android.lark.voip.service.impl.rtcengine;

import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.lark.voip.service.impl.VoIpLog;
import com.ss.android.lark.voip.service.impl.app.VoIpEngineController;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ByteRtcEngineEventHandler extends IRtcEngineEventHandler {

    /**
     * Listeners are held as map keys with a constant 0 value; the concurrent map allows add and
     * remove during callback iteration.
     */
    private ConcurrentHashMap<IRtcListener, Integer> listeners;
    /**
     * Only error codes in this list reach the controller; any other code is only logged.
     */
    private int[] fatalErrorCodes = new int[]{-1000, -1001, -1002, -1003, -1004, -1005, -1010, -1020, -1021, -1022, -1023, -1050};

    public ByteRtcEngineEventHandler() {
        this.listeners = new ConcurrentHashMap<>();
    }

    @Override
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
        for (IRtcListener listener : listeners.keySet()) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        for (IRtcListener listener : listeners.keySet()) {
            listener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onUserOffline(final String uid, final int reason) {
        // User offline and connection lost reach the controller as fixed codes, not the listeners.
        VoIpLog.info("rtc_engine", "ui", "user offline uid = " + uid + ", reason = " + reason,
                "[" + TAG + "] " + "onUserOffline: user offline uid = " + uid + ", reason = " + reason);
        //用户离开
        VoIpEngineController.getInstance().onError(0);
    }

    @Override
    public void onConnectionLost() {
        VoIpLog.info("rtc_engine", "ui", "connection lost", "[" + TAG + "] " + "onConnectionLost");
        VoIpEngineController.getInstance().onError(1);
    }

    @Override
    public void onLogReport(final String logType, final JSONObject data) {
        // Null data is dropped; the log type passes through unchanged.
        if (data  == null) {
            return;
        }
        MonitorUtils.postCommonLog(logType, data, true);
    }

    public void addListener(IRtcListener listener) {
        // Keying by listener means registering the same listener twice leaves a single entry.
        if (!listeners.contains(listener)) {
            listeners.put(listener, 0);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(final String uid, final long elapsed) {
        for (IRtcListener listener : listeners.keySet()) {
            listener.onFirstRemoteAudioFrame(uid, elapsed);
        }
    }

    @Override
    public void onFirstLocalAudioFrame(final int elapsed) {
        for (IRtcListener listener : listeners.keySet()) {
            listener.onFirstLocalAudioFrame(elapsed);
        }
    }

    public void removeListener(IRtcListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onError(int errCode) {
        VoIpLog.error("ui", "ui", "error " + errCode, "[VoIpCallActivity] " + "onError: errCode = " + errCode);
        // The linear scan stops at the first match, so -1001 is forwarded once and -999 is only
        // logged.
        for (int fatalCode : fatalErrorCodes) {
            if (errCode == fatalCode) {
                VoIpEngineController.getInstance().onError(errCode);
                break;
            }
        }
    }

    @Override
    public void onWarning(int warn) {
        VoIpLog.error("ui", "ui", "warning " + warn, "[VoIpCallActivity] " + "onWarning: warning = " + warn);
    }

    private static String TAG = "ByteRtcEngineEventHandler";
}
