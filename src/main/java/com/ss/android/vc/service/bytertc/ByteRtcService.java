package com.ss.android.vc.service.bytertc;

import com.ss.android.vc.business.bytertc.IVideoChatRTCEventListener;
import com.ss.android.vc.business.bytertc.VideoChatRTCEventHandler;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.video.rtc.engine.RtcEngine;

/**
 * The RTC engine of a ByteRTC call or meeting and its event listeners. The engine is created on
 * first use with the shared event handler, which hands the engine's events to every listener added
 * here; reset destroys it, so the next call starts with a fresh one.
 */
public class ByteRtcService {
    private static final String TAG = "ByteRtcService";
    private static final String APP_ID = "lark_videochat";

    private static final class Holder {
        private static final ByteRtcService INSTANCE = new ByteRtcService();
    }

    public static ByteRtcService getInstance() {
        return Holder.INSTANCE;
    }

    public static ByteRtcService getEngineManager() {
        return Holder.INSTANCE;
    }

    public static RtcEngine getRtcEngine() {
        return Holder.INSTANCE.obtainEngine();
    }

    private final VideoChatRTCEventHandler eventHandler = new VideoChatRTCEventHandler();
    private RtcEngine rtcEngine;

    private ByteRtcService() {
    }

    private synchronized RtcEngine obtainEngine() {
        if (rtcEngine == null) {
            Logger.i(TAG, "[obtainEngine] create");
            rtcEngine = RtcEngine.create(CommonUtils.getAppContext(), APP_ID, eventHandler);
            rtcEngine.setChannelProfile(0);
            rtcEngine.setClientRole(1);
        }
        return rtcEngine;
    }

    public void addRtcListener(IVideoChatRTCEventListener listener) {
        eventHandler.addRtcListener(listener);
    }

    public void removeRtcListener(IVideoChatRTCEventListener listener) {
        eventHandler.removeRtcListener(listener);
    }

    public int joinChannel(String token, String channelName, String uid) {
        Logger.i(TAG, "[joinChannel] channel = " + channelName + ", uid = " + CommonUtils.uidEncryptor(uid));
        return obtainEngine().joinChannel(token, channelName, null, uid);
    }

    public synchronized void leaveChannel() {
        Logger.i(TAG, "[leaveChannel]");
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    public synchronized void reset() {
        Logger.i(TAG, "[reset]");
        if (rtcEngine != null) {
            rtcEngine = null;
            RtcEngine.destroy();
        }
    }
}
