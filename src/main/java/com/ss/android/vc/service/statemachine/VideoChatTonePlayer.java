/*
 * Plays the call tones through a SoundPool limited to one stream on the voice-call stream, and a
 * looping ringtone with vibration through MediaPlayer and Vibrator. Each start method sets its
 * flag under the object lock, starts an asynchronous asset load and records the sample id by key;
 * the load-complete listener then finds which key the sample belongs to and starts looping
 * playback only if that flag is still set, storing the stream id. Stop methods clear the flag
 * first, then stop the stream and unload the sample. The dialing tone and the waiting sound share
 * one flag and one key, so they behave as a single slot. startPlayTone also forces in-call mode
 * with the speaker on and remembers the earlier speaker state, which reset later uses to decide
 * whether to go back to receiver mode.
 */
package com.ss.android.vc.service.statemachine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.vc.R;
import com.ss.android.vc.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class VideoChatTonePlayer {

    private static final String TAG = "VideoChatTonePlayer";

    /**
     * Key used by both startPlayTone and startPlayWaitingSound, so both write the same map entries
     * and either stop method ends whichever of the two sounds was started.
     */
    private static final String WAITING_ID  = "ringingup";
    private static final String END_MUSIC_ID  = "end";

    /**
     * Built in the constructor with a single stream, so only one sound plays through it at a time.
     */
    private SoundPool mSoundPool;
    /**
     * Stream ids returned by play, keyed by sound key. Only the load listener writes them, so a
     * key is missing until its load has finished and playback has begun.
     */
    private Map<String, Integer> mPlayMusicIds = new HashMap<>();
    /**
     * Sample ids returned by load, keyed by sound key. The listener matches incoming sample ids
     * against these to tell which sound finished loading.
     */
    private Map<String, Integer> mLoadMusicIds = new HashMap<>();
    private Context mContext;
    /**
     * Flags are checked and set under the object lock by the start and stop methods; volatile lets
     * reset read them without the lock.
     */
    private volatile boolean isPlayingWaitingSound;
    private volatile boolean isPlayingEndSound;

    private AudioManager mAudioManager;
    /**
     * Speaker state captured by startPlayTone before it turns the speaker on; reset skips the
     * return to receiver mode when it was true. Stays false if startPlayTone never reached that
     * step.
     */
    private boolean mIsSpeakerMode = false;

    /**
     * Created on each startRinging and released and set to null by stopRinging.
     */
    private MediaPlayer mediaPlayer;
    private Vibrator mVibrator;

    public VideoChatTonePlayer(Context context) {
        mContext = context;
        // API 21 and later use the builder with the legacy voice-call stream type; older versions
        // use the constructor with the same stream, one stream and quality 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            audioAttributesBuilder.setLegacyStreamType(AudioManager.STREAM_VOICE_CALL);
            builder.setAudioAttributes(audioAttributesBuilder.build());
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0);
        }

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, final int sampleId, int status) {
                Logger.i(TAG, "onLoadComplete: " + sampleId + " " + status);
                // Stays empty when the sample id matches neither key, for example a sample whose
                // key entry has since been overwritten by a newer load, and then nothing plays.
                String soundPlayingId = "";
                // 找出加载完成的是哪一个声音，已停止的不再播放
                synchronized (VideoChatTonePlayer.this) {
                    // If stop already cleared the flag while the load was still running, the sound
                    // is dropped here instead of starting.
                    if (mLoadMusicIds.containsKey(END_MUSIC_ID) && mLoadMusicIds.get(END_MUSIC_ID) == sampleId) {
                        soundPlayingId = END_MUSIC_ID;
                        if (!isPlayingEndSound) {
                            return;
                        }
                    } else if (mLoadMusicIds.containsKey(WAITING_ID) && mLoadMusicIds.get(WAITING_ID) == sampleId) {
                        soundPlayingId = WAITING_ID;
                        if (!isPlayingWaitingSound) {
                            return;
                        }
                    }
                    // Status 0 means the load succeeded. play uses full left and right volume,
                    // priority 1, loop -1 (repeat until stopped) and rate 1.
                    if (status == 0 && !TextUtils.isEmpty(soundPlayingId)) {
                        int playMusicId = mSoundPool.play(sampleId, 1, 1, 1, -1, 1);
                        // Stored so the matching stop method can stop this stream.
                        mPlayMusicIds.put(soundPlayingId, playMusicId);
                    }
                }
            }
        });
    }

    public void startPlayTone() {
        Logger.i(TAG, " startPlayTone :Start play Sound enter: " + Thread.currentThread().getName());

        // The check and set under the lock make a second call a no-op until stopPlayTone clears
        // the flag.
        synchronized (this) {
            if (isPlayingWaitingSound) {
                return;
            }
            isPlayingWaitingSound = true;
            Logger.i(TAG, "[startPlayTone] isPlayWaitingSound true, thread = " + Thread.currentThread().getName());
        }

        // In silent mode the flag stays set but nothing loads and the audio mode is left
        // unchanged; later start calls still return early until a stop clears the flag.
        if (isSilentMode()) {
            Logger.i(TAG, "[startPlayTone] In Silent Mode.");
            return;
        }

        // Read before the speaker is forced on below, so it reflects the user's earlier setting.
        mIsSpeakerMode = isSpeakerMode();

        mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        mAudioManager.setSpeakerphoneOn(true);

        try {
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd("beep/Dialing.mp3");
            final int musicId;
            // The sample id is recorded under the lock so the listener, which takes the same lock,
            // sees it even if the load finishes at once.
            synchronized (this) {
                musicId = mSoundPool.load(assetFileDescriptor, 1);
                mLoadMusicIds.put(WAITING_ID, musicId);
            }
            assetFileDescriptor.close();
            Logger.i(TAG, "startPlayTone: Start play Sound end " + musicId);
        } catch (Exception e) {
            Logger.e(TAG, "startPlayTone exception = " + e);
        }
    }

    public void stopPlayTone() {
        Logger.i(TAG, "stopPlayTone: stop play Sound enter" + Thread.currentThread().getName());

        // Clearing the flag first means a load that completes after this point will not start
        // playback.
        synchronized (this) {
            if (!isPlayingWaitingSound) {
                return;
            }
            isPlayingWaitingSound = false;
            Logger.i(TAG, "[stopPlayTone] isPlayWaitingSound false, thread = " + Thread.currentThread().getName());
        }

        try {
            // A stream id exists only if the listener already started playback; otherwise only the
            // sample is unloaded.
            if (mPlayMusicIds.containsKey(WAITING_ID)) {
                mSoundPool.stop(mPlayMusicIds.get(WAITING_ID));
            }
            // Any failure here, such as a missing sample entry, is caught and logged.
            mSoundPool.unload(mLoadMusicIds.get(WAITING_ID));
            Logger.i(TAG, "stopPlayTone: stop play Sound end" +
                    mLoadMusicIds.get(WAITING_ID) + " " + mPlayMusicIds.get(WAITING_ID));
        } catch (Exception e) {
            Logger.e(TAG, "stopPlayTone exception = " + e);
        }
    }

    /**
     * Same flow as startPlayTone with a different asset, but it skips the silent-mode check and
     * leaves the audio mode and speaker unchanged.
     */
    public void startPlayWaitingSound() {
        Logger.i(TAG, " startPlayWaitingSound :Start play Sound enter: " + Thread.currentThread().getName());
        synchronized (this) {
            if (isPlayingWaitingSound) {
                return;
            }
            isPlayingWaitingSound = true;
            Logger.i(TAG, "[startPlayWaitingSound] isPlayWaitingSound true, thread = " + Thread.currentThread().getName());
        }
        try {
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd("beep/ringingup.mp3");
            final int musicId;
            synchronized (this) {
                musicId = mSoundPool.load(assetFileDescriptor, 1);
                mLoadMusicIds.put(WAITING_ID, musicId);
            }
            assetFileDescriptor.close();
            Logger.i(TAG, "startPlayWaitingSound: Start play Sound end " + musicId);
        } catch (Exception e) {
            Logger.e(TAG, "startPlayWaitingSound exception = " + e);
        }
    }

    /**
     * Same steps as stopPlayTone on the shared key, so it also ends a tone started by
     * startPlayTone.
     */
    public void stopPlayWaitingSound() {
        Logger.i(TAG, "stopPlayWaitingSound: stop play Sound enter" + Thread.currentThread().getName());

        synchronized (this) {
            if (!isPlayingWaitingSound) {
                return;
            }
            isPlayingWaitingSound = false;
            Logger.i(TAG, "[stopPlayWaitingSound] isPlayWaitingSound false, thread = " + Thread.currentThread().getName());
        }

        try {
            if (mPlayMusicIds.containsKey(WAITING_ID)) {
                mSoundPool.stop(mPlayMusicIds.get(WAITING_ID));
            }
            mSoundPool.unload(mLoadMusicIds.get(WAITING_ID));
            Logger.i(TAG, "stopPlayRingingSound: stop play Sound end" +
                    mLoadMusicIds.get(WAITING_ID) + " " + mPlayMusicIds.get(WAITING_ID));
        } catch (Exception e) {
            Logger.e(TAG, "stopPlayWaitingSound exception = " + e);
        }
    }

    /**
     * Uses its own flag and key, so it runs independently of the dialing and waiting flags, though
     * all share the one-stream pool.
     */
    public void startPlayEndSound() {
        Logger.i(TAG, " startPlayEndSound :Start play Sound enter" + Thread.currentThread().getName());
        synchronized (this) {
            if (isPlayingEndSound) {
                return;
            }
            isPlayingEndSound = true;
            Logger.i(TAG, "[startPlayEndSound] isPlayingEndSound true, thread = " + Thread.currentThread().getName());
        }

        try {
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd("beep/end.mp3");
            final int musicId;
            synchronized (this) {
                musicId = mSoundPool.load(assetFileDescriptor, 1);
                mLoadMusicIds.put(END_MUSIC_ID, musicId);
            }
            assetFileDescriptor.close();
            Logger.i(TAG, "startPlayEndSound: Start play Sound end" + musicId);
        } catch (Exception e) {
            Logger.e(TAG, "startPlayEndSound exception = " + e);
            // Unlike the other start methods, the flag is cleared on failure, so a later call can
            // try again.
            isPlayingEndSound = false;
        }
    }

    public void stopPlayEndSound() {
        Logger.i(TAG, "stopPlayEndSound: stop play Sound enter" + Thread.currentThread().getName());
        // Once the flag is cleared, an end sound still loading will be dropped by the listener.
        synchronized (this) {
            if (!isPlayingEndSound) {
                return;
            }
            isPlayingEndSound = false;
            Logger.i(TAG, "[stopPlayWaitingSound] isPlayWaitingSound false, thread = " + Thread.currentThread().getName());
        }

        try {
            if (mPlayMusicIds.containsKey(END_MUSIC_ID)) {
                mSoundPool.stop(mPlayMusicIds.get(END_MUSIC_ID));
            }
            mSoundPool.unload(mLoadMusicIds.get(END_MUSIC_ID));
            Logger.d(TAG, "stopPlayEndSound: stop play Sound end" +
                    mLoadMusicIds.get(END_MUSIC_ID) + " " + mPlayMusicIds.get(END_MUSIC_ID));
        } catch (Exception e) {
            Logger.e(TAG, "stopPlayEndSound exception = " + e);
        }
    }

    // 开始响铃和振动
    public void startRinging() {
        // stopRinging runs first so a repeated call releases the previous player and vibrator
        // before new ones are created.
        Logger.i(TAG, " startRinging :Start play Sound enter" + Thread.currentThread().getName());
        stopRinging();

        // create can return null, which only the normal-ringer branch checks before use.
        mediaPlayer = MediaPlayer.create(mContext, R.raw.ring_audio);

        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // Silent does nothing; vibrate and any unlisted mode only vibrate; normal plays the
        // looping ringtone and vibrates.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
            default:
                // Pattern waits 300 ms and vibrates 500 ms; repeat index 0 loops the whole pattern
                // until cancel is called.
                mVibrator.vibrate(new long[]{300, 500}, 0);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (mediaPlayer != null) {
                    // The stream type is set before start, so the ringtone plays on the music
                    // stream, not the voice-call stream used by the pool.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } else {
                    Logger.e("startRinging", "startRinging: mediaPlayer = null");
                }
                mVibrator.vibrate(new long[]{300, 500}, 0);
                break;
        }
    }

    public void stopRinging() {
        Logger.i(TAG, " startRinging :Start play Sound enter" + Thread.currentThread().getName());
        // Fields are set to null after release, so a second call, or the call made inside
        // startRinging, does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            Logger.i(TAG, "mediaplayer stopped");
        }

        if (null != mVibrator) {
            mVibrator.cancel();
            mVibrator = null;
            Logger.i(TAG, "vibrator cancelled");
        }
    }

    /**
     * Stops the ringtone and vibration and the dialing or waiting tone, then returns to receiver
     * mode unless the speaker was on when startPlayTone ran. The end sound is not stopped here.
     */
    public void reset(){
        Logger.i(TAG, "[reset] " + Thread.currentThread().getName());

        // mediaPlayer还在就先停下来
        if (mediaPlayer != null || mVibrator != null) {
            stopRinging();
        }
        // stopPlayTone uses the shared waiting key, so this also ends a waiting sound started by
        // startPlayWaitingSound.
        if (isPlayingWaitingSound) {
            stopPlayTone();
            isPlayingWaitingSound = false;
        }

        if (!mIsSpeakerMode) {
            resetToReceiverMode();
        }
    }

    private boolean isSilentMode() {
        return (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
    }

    private boolean isSpeakerMode() {
        return mAudioManager.isSpeakerphoneOn();
    }

    private void resetToReceiverMode() {
        try {
            boolean isWiredHeadSet = mAudioManager.isWiredHeadsetOn();
            // With a wired headset the speaker and mode settings are left as they are.
            if (isWiredHeadSet){
                //有线耳机的情况下不处理
                return;
            }

            // Turns the speaker off, then sets the mode back to normal, undoing the in-call
            // speaker setup done by startPlayTone.
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        } catch (Exception e) {
            Log.e(TAG, "resetToReceiverMode: " + e);
        }
    }
}
