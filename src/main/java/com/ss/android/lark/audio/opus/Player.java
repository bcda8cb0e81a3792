/*
 * Base class holding the play mode, the AudioManager routing helpers, the buffer sizes, the state
 * and mode constants, the progress value and the listener that PcmPlayer shares. prepare must run
 * before enableEarpiece or enableSpeaker, because it is what fetches the AudioManager they use.
 */
package com.ss.android.lark.audio.opus;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.ss.android.lark.setting.CommonConstants;

public abstract class Player {

    protected AudioManager audioManager;

    /**
     * Volatile so that a change made through setPlayMode is seen by PcmPlayer's streaming loop,
     * which reads it again before every chunk.
     */
    protected volatile int playMode;
    int maxBufferSize = 65536;
    int defaultBufferSize = 16384;
    int stateStopped = 0;
    int statePlaying = 1;
    int statePaused = 2;
    int stateFinished = 3;
    int modeNormal = 1;
    int modeEarpiece = 2;
    float progress = 0.0f;

    onPlayBackProgressUpdateListener progressListener;

    boolean prepare(String path, int mode) {
        playMode = mode;
        audioManager = (AudioManager) CommonConstants.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    protected void enableEarpiece() {
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // This mode will route audio to the Phone/Earpiece.
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        } else {
            // On Lollipop and later, communication mode is used instead; in both cases the
            // speakerphone has already been turned off above.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    protected void enableSpeaker() {
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void setProgressListener(onPlayBackProgressUpdateListener progressListener) {
        this.progressListener = progressListener;
    }

    abstract boolean release();

    abstract boolean play();

    abstract boolean pause();

    abstract boolean isPlaying();

    public interface onPlayBackProgressUpdateListener {

        public void onProgress(float progress);
    }
}
