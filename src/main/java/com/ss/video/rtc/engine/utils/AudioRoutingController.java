package com.ss.video.rtc.engine.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes the call's audio between the earpiece and the speaker while the engine runs, on the
 * engine's commands: 10 the default route (1 speaker, else earpiece), 11 the speaker on (1) or off,
 * 12 the microphone muted (1), 13 remote audio muted (1), 14 video on (0) or off (1), which moves a
 * call that did not choose a route to the speaker. Each route change is reported to the listener.
 */
public class AudioRoutingController {
    public static final int ROUTE_EARPIECE = 1;
    public static final int ROUTE_SPEAKERPHONE = 3;

    public interface AudioRoutingListener {
        void onAudioRoutingChanged(int routeType);

        void onAudioRoutingError(int errcode);
    }

    private final Context context;
    private final AudioRoutingListener listener;
    private AudioManager audioManager;
    private boolean started;
    private boolean defaultSpeaker;
    private Boolean chosenSpeaker;
    private boolean videoEnabled = true;
    private int route = -1;

    public AudioRoutingController(Context context, AudioRoutingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public synchronized int init() {
        audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? -1 : 0;
    }

    public synchronized void start() {
        started = true;
        applyRoute();
    }

    public synchronized void stop() {
        started = false;
        route = -1;
    }

    public synchronized void release() {
        stop();
        audioManager = null;
    }

    public synchronized void sendCommand(int command, int value) {
        switch (command) {
            case 10:
                defaultSpeaker = value == 1;
                break;
            case 11:
                chosenSpeaker = value == 1;
                break;
            case 12:
                if (audioManager != null) {
                    audioManager.setMicrophoneMute(value == 1);
                }
                return;
            case 13:
                return;
            case 14:
                videoEnabled = value == 0;
                break;
            default:
                if (listener != null) {
                    listener.onAudioRoutingError(command);
                }
                return;
        }
        applyRoute();
    }

    private void applyRoute() {
        if (!started || audioManager == null) {
            return;
        }
        boolean speaker = chosenSpeaker != null ? chosenSpeaker : (defaultSpeaker || videoEnabled);
        audioManager.setSpeakerphoneOn(speaker);
        int newRoute = speaker ? ROUTE_SPEAKERPHONE : ROUTE_EARPIECE;
        if (newRoute != route) {
            route = newRoute;
            if (listener != null) {
                listener.onAudioRoutingChanged(newRoute);
            }
        }
    }
}
