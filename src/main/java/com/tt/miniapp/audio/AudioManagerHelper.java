/*
 * Requests and abandons music-stream audio focus with one listener kept for the helper's lifetime;
 * the Context passed to each call only supplies the AudioManager.
 */
package com.tt.miniapp.audio;

import android.content.Context;

/**
 * Holds the audio focus for a mini app player while it plays, and gives it back when it stops.
 */
public class AudioManagerHelper {
    private final android.media.AudioManager.OnAudioFocusChangeListener mListener;

    public AudioManagerHelper(Context context, android.media.AudioManager.OnAudioFocusChangeListener listener) {
        // A null listener becomes a no-op one, so both calls pass the same non-null instance,
        // which abandonAudioFocus needs to release the focus that requestAudioFocus took.
        mListener = listener != null ? listener : new android.media.AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    public boolean requestAudioFocus(Context context) {
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // False when the audio service is missing or focus is not granted.
        return am != null && am.requestAudioFocus(mListener, android.media.AudioManager.STREAM_MUSIC,
                android.media.AudioManager.AUDIOFOCUS_GAIN) == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus(Context context) {
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(mListener);
        }
    }
}
