/*
 * Pauses background music for a meeting by taking transient audio focus, and later gives the focus
 * back so the paused player can resume. Both calls hop onto the UI thread through
 * UIThreadDispatcher. The static isMusicMuted flag links them, so continueMusic only abandons
 * focus that muteMusic actually took.
 */
package com.ss.android.vc.utils;

import android.content.Context;
import android.media.AudioManager;

import com.ss.android.vc.core.UIThreadDispatcher;

/**
 * Description: 开始视频会议时主动向 Android 系统请求音频焦点，正在播放的音乐会被暂停；
 * 需要继续播放时主动放弃该音频焦点，被暂停的音乐会重新播放。
 * 具体是使用 AudioManager 的 requestAudioFocus() 和 abandonAudioFocus() 两个方法。
 */
public class MusicUtils {
    /**
     * Set and cleared only inside the posted runnables; continueMusic checks it before abandoning
     * focus.
     */
    private static boolean isMusicMuted = false;

    public static void muteMusic(){
        UIThreadDispatcher uiThreadDispatcher = new UIThreadDispatcher();
        uiThreadDispatcher.process(new Runnable() {
            @Override
            public void run() {
                AudioManager am = (AudioManager) CommonUtils.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    boolean isActive = am.isMusicActive();
                    // Focus is requested only while music is playing, so a later continueMusic
                    // does nothing when nothing was paused.
                    if (isActive) {
                        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        isMusicMuted = true;
                    }
                }
            }
        });
    }

    public static void continueMusic(){
        UIThreadDispatcher uiThreadDispatcher = new UIThreadDispatcher();
        uiThreadDispatcher.process(new Runnable() {
            @Override
            public void run() {
                if (isMusicMuted) {
                    isMusicMuted = false;
                    AudioManager am = (AudioManager) CommonUtils.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                    if (am != null) {
                        am.abandonAudioFocus(null);
                    }
                }
            }
        });
    }
}
