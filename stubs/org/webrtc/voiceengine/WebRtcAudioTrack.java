// Stand-in for WebRTC's WebRtcAudioTrack (the speaker output of the media engine): only the error
// callback the engine registers; no audio is played, so no error is raised.
package org.webrtc.voiceengine;

public class WebRtcAudioTrack {
    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION,
        AUDIO_TRACK_START_STATE_MISMATCH
    }

    public interface ErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    private static volatile ErrorCallback errorCallback;

    public static void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }
}
