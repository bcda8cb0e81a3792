/*
 * Requests and releases Android audio focus on the music stream, with one public method per kind
 * of focus duration. Each request helper passes its duration hint to requestAudioFocusInner. Every
 * method returns true only when AudioManager answers AUDIOFOCUS_REQUEST_GRANTED. Focus is tracked
 * per listener, so the same listener instance used for a request must be passed to
 * releaseAudioFocus.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;

public class AudioFocusUtils {

    /**
     * 申请一个临时录音的焦点
     *
     * @param listener 焦点变化的监听
     */
    public static boolean requestAudioFocusForTmpRecord(@NonNull Context context, AudioManager
            .OnAudioFocusChangeListener listener) {
        // AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE exists from API 19 (KITKAT); on older devices this
        // falls back to the plain transient gain.
        return requestAudioFocusInner(context, listener, Build.VERSION.SDK_INT >= Build
                .VERSION_CODES.KITKAT ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE : AudioManager
                .AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 申请一个临时播放的焦点，播放一次后聚焦结束
     *
     * @param listener 焦点变化的监听
     */
    public static boolean requestAudioFocusForTmpPlay(@NonNull Context context, AudioManager
            .OnAudioFocusChangeListener listener) {
        return requestAudioFocusInner(context, listener, AudioManager
                .AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 申请一个用来播放通知音的焦点,播放音只是提醒时，可以用这个焦点。这个在拿到焦点后，
     * 如果需要长时间播放提醒，比如需要长时间的响铃以提示用户时，返还焦点时间根据实际情况来定
     *
     * @param listener 焦点变化的监听
     */
    public static boolean requestAudioFocusForNotice(@NonNull Context context, AudioManager
            .OnAudioFocusChangeListener listener) {
        // MAY_DUCK lets the app that held focus keep playing at lower volume instead of pausing.
        return requestAudioFocusInner(context, listener, AudioManager
                .AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    /**
     * 申请一个长期播放音的焦点,用于音乐播放
     *
     * @param listener 焦点变化的监听
     */
    public static boolean requestAudioFocusForLong(@NonNull Context context, AudioManager
            .OnAudioFocusChangeListener listener) {
        return requestAudioFocusInner(context, listener, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 释放音频焦点，这个焦点一定不要长期占有，用完后一定要释放
     *
     * @param listener 焦点变化监听
     */
    public static boolean releaseAudioFocus(@NonNull Context context, AudioManager
            .OnAudioFocusChangeListener listener) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns false whenever the system does not report the release as granted.
        return am.abandonAudioFocus(listener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private static boolean requestAudioFocusInner(@NonNull Context context, AudioManager
            .OnAudioFocusChangeListener listener, int durationHint) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Every request uses STREAM_MUSIC regardless of purpose, and any result other than granted
        // is returned as false.
        return am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, durationHint) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
