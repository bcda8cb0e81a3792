/*
 * Holds one Agora and one ByteRTC engine and picks the active one per call. initialize builds both
 * but initializes only the Agora engine, loads NaCl before turning on Agora encryption, and resets
 * the active engine to Agora. selectEngine switches by the call's flag. Listener calls go to both
 * engines.
 */
package com.ss.android.lark.voip.service.impl.rtcengine;

import android.content.Context;

import com.ss.android.lark.voip.service.impl.service.VoiceCall;
import com.ss.android.lark.voip.service.impl.sodium.NaCl;

public class RtcEngineCompatible {

    private IRtcEngine agoraRtcEngine;
    private IRtcEngine byteRtcEngine;
    private IRtcEngine activeEngine;

    public boolean initialize(Context context) {
        boolean result = true;
        if (this.byteRtcEngine == null || agoraRtcEngine == null) {
            agoraRtcEngine = new AgoraRtcEngine();
            byteRtcEngine = new ByteRtcEngine(context);
            // result starts true, so it ends equal to the Agora initialize result. Later calls
            // with both engines present return true.
            result &= agoraRtcEngine.initialize(context);
            NaCl.init();
            agoraRtcEngine.enableEncryption();
        }
        activeEngine = agoraRtcEngine;
        return result;
    }

    public IRtcEngine getActiveEngine() {
        return activeEngine;
    }

    public IRtcEngine selectEngine(VoiceCall call) {
        // Before initialize both engines are null, so this returns null; a null call throws
        // NullPointerException.
        if (call.isUseByteDanceChannel()) {
            activeEngine = byteRtcEngine;
        } else {
            activeEngine = agoraRtcEngine;
        }
        return activeEngine;
    }

    public ByteRtcEngine getByteRtcEngine() {
        return (ByteRtcEngine) byteRtcEngine;
    }

    public void addListener(IRtcListener listener) {
        if (agoraRtcEngine != null) {
            agoraRtcEngine.addListener(listener);
        }
        if (byteRtcEngine != null) {
            byteRtcEngine.addListener(listener);
        }
    }

    public void removeListener(IRtcListener listener) {
        if (agoraRtcEngine != null) {
            agoraRtcEngine.removeListener(listener);
        }
        if (byteRtcEngine != null) {
            byteRtcEngine.removeListener(listener);
        }
    }

}
