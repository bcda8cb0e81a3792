// Stand-in for the Agora RTC SDK's engine (a media engine this build does not carry): no audio is
// sent or heard; joining a channel is reported to the handler as joined.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null) {
            throw new IllegalArgumentException("context and app id are required");
        }
        return new RtcEngine(handler);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public long getNativeHandle() {
        return System.identityHashCode(this);
    }

    public int joinChannel(String key, String channelName, String optionalInfo, int uid) {
        if (handler != null) {
            handler.onJoinChannelSuccess(channelName, uid, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }
}
