/*
 * Keeps a process-wide registry of Android MediaPlayer instances keyed by integer ids, and lets
 * callers create, configure, play, pause, stop, seek and release them while reporting each change
 * to the JavaScript core as an "onAudioStateChange" JSON message. crateAudio allocates an id and a
 * Media record and wires five listener objects that carry that id back into the shared static
 * SparseArray; setAudioState then sets the source and starts asynchronous preparation. The
 * listeners advance Media.state and start playback when preparation or a seek finishes, if
 * autoPlay or a pending startByUser request is set. sendMsgState also requests or abandons audio
 * focus according to the event name, and the background/foreground hooks pause and later resume
 * whichever players were playing. A volume-change receiver is registered with the first created
 * player and unregistered once the registry empties.
 */
package com.tt.miniapp.audio;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.util.NetUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioManager {
    private static final String TAG = "tma_AudioManager";
    //audio_id自增
    static int audioId = 0;
    //不同 audio_id 的播放实例
    static SparseArray<Media> mSparseArray = new SparseArray<>();

    //background -- 处于 foreground 才播放
    static boolean background = false;

    /**
     * Event name used both by sendMsgState and by MediaErrorListener, which builds its own
     * payload.
     */
    static final String EVENT_AUDIO_STATE_CHANGE = "onAudioStateChange";

    /**
     * Per id, the last AudioStateModule accepted by setAudioState; entries are removed on release,
     * and the getter hands out this live array itself.
     */
    private SparseArray<AudioStateModule> playingAudioId;
    /**
     * Ids paused by onEnterBackground because they were playing; onEnterForground replays exactly
     * these and then empties the list.
     */
    private List<Integer> mStashPlayingAudioList;
    private VolumeBroadcastReceiver receiver;
    /**
     * Tracks whether the volume receiver is registered, so crateAudio registers it only once; both
     * release paths set it back to false.
     */
    private boolean hasListener;

    //音频的各种播放状态
    public static final int STATE_INIT = 0;
    /**
     * Values stored in Media.state. STATE_STATED is set whenever start() succeeds, STATE_COMPLATE
     * by the completion listener, STATE_SEEK by seek(), and STATE_PREPARED by both the prepared
     * and seek-complete listeners.
     */
    public static final int STATE_PREPARED = 1;
    public static final int STATE_STATED = 2;
    public static final int STATE_COMPLATE = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOP = 5;
    public static final int STATE_PREPARING = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_SEEK = 8;

    /**
     * Returns the field directly, so a caller that changes the array changes the manager's
     * bookkeeping.
     */
    public SparseArray<AudioStateModule> getPlayingAudioId() {
        return playingAudioId;
    }

    /**
     * Mutable record for one id. state is the manager's own view and is not read back from the
     * player; startByUser is a pending play request that the prepared or seek-complete listener
     * honours and then clears.
     */
    public static class Media {
        public MediaPlayer mediaPlayer;
        public int state;
        public String src;
        public boolean autoPlay;
        public boolean loop;
        public int buffer;
        public boolean obeyMuteSwitch;
        public float volume;
        public AudioManagerHelper audioManagerHelper;

        //音频实例 id
        int audioId = 0;

        /**
         * 准备中，未准备好
         */
        boolean isPreparing;

        /**
         * 点击播放事件
         */
        public boolean startByUser;
    }

    /**
     * Snapshot built by getAudioState; duration and currentTime are in milliseconds, buffered is 0
     * to 100.
     */
    public static class AudioState {
        public long duration;//音频的长度（单位：ms）
        public long currentTime;//音频的播放位置（单位：ms）
        public boolean paused;//音频是否暂停或停止 true表示暂停或停止，false表示正在播放
        public String src;//音频的数据源
        public int buffered;//已缓冲的进度 百分比
        public long startTime;//从何时开始播放
        public boolean obeyMuteSwitch;
        public float volume;
        public boolean autoplay;
        public boolean loop;
    }


    /**
     * Only Holder calls this, so one manager exists per process while the Media map itself is
     * static.
     */
    private AudioManager() {
        playingAudioId = new SparseArray<>();
        mStashPlayingAudioList = new ArrayList<>();
        receiver = new VolumeBroadcastReceiver();
        hasListener = false;
    }

    /**
     * Listens for the system volume-change broadcast; callers guard with hasListener so the same
     * receiver is not registered twice.
     */
    private void registerReceiver(Context mCurrentContext) {
        AppBrandLogger.d(TAG, "registerReceiver");

        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            mCurrentContext.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver(Context mCurrentContext) {
        AppBrandLogger.d(TAG, "unregisterReceiver");

        if (receiver != null) {
            mCurrentContext.unregisterReceiver(receiver);
        }
    }

    /**
     * The JVM initializes Holder on the first getInst call, which creates the single instance
     * lazily without explicit locking.
     */
    static class Holder {
        static AudioManager instance = new AudioManager();
    }

    public static AudioManager getInst() {
        return Holder.instance;
    }

    /**
     * Ids count up from 1 (first call returns 1, next 2) and are not reused within the process, so
     * a stale id simply misses in mSparseArray.
     */
    int createAudioId() {
        audioId++;
        return audioId;
    }

    /**
     * 创建播放器实例
     */
    public int crateAudio(String src) {
        // The id is taken before the try, so a failed creation still consumes an id while the
        // caller receives -1.
        int audioId = createAudioId();
        try {
            android.media.MediaPlayer mediaPlayer = new android.media.MediaPlayer();
            // Each listener stores the id rather than the Media, so callbacks look the record up
            // again and do nothing once the id has been released.
            mediaPlayer.setOnCompletionListener(new MediaCompletionListener(audioId));
            mediaPlayer.setOnErrorListener(new MediaErrorListener(audioId));
            mediaPlayer.setOnBufferingUpdateListener(new MediaBufferingUpdateListener(audioId));
            mediaPlayer.setOnPreparedListener(new MediaPreparedListener(audioId));
            mediaPlayer.setOnSeekCompleteListener(new MediaSeekCompleteListener(audioId));
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            Media media = new Media();
            media.mediaPlayer = mediaPlayer;
            media.state = STATE_INIT;
            media.audioId = audioId;
            // This helper is what sendMsgState uses to request and abandon audio focus for this
            // player.
            media.audioManagerHelper = new AudioManagerHelper(AppbrandContext.getInst().getApplicationContext(), null);
            mSparseArray.put(audioId, media);
            // Only the first live player registers the receiver; hasListener is cleared again when
            // the map empties.
            if (!hasListener) {
                registerReceiver(AppbrandContext.getInst().getApplicationContext());
                hasListener = true;
            }
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "createAudio fail", e);

            return -1;
        }

        AppBrandLogger.d(TAG, "crateAudio2 " + audioId);

        return audioId;
    }


    /**
     * 切换 mediaPlayer 的播放地址
     */
    public boolean setAudioState(AudioStateModule audioStateModule) throws IOException {

        // Validates the source, switches and prepares it only when it differs from the current
        // one, then applies autoplay, loop, volume and mute settings, which are reapplied on every
        // call even when the source is unchanged.
        int audioId = audioStateModule.audioId;

        AppBrandLogger.d(TAG, "setAudioState " + audioId);

        Media media = mSparseArray.get(audioId);
        if (media == null) {
            AppBrandLogger.d(TAG, "setAudioState media == null");
            return false;
        }
        android.media.MediaPlayer mediaPlayer = media.mediaPlayer;
        if (mediaPlayer == null) {
            AppBrandLogger.d(TAG, "setAudioState mediaPlayer == null");
            return false;
        }

        String playUrl = audioStateModule.src;

        // The source must be non-empty; urls starting with "http" must pass the domain check for
        // the "request" category, otherwise an error state string is sent to JS and false
        // returned, while other paths skip the check.
        if (!TextUtils.isEmpty(playUrl)) {
            if (playUrl.startsWith("http")) {
                //非安全域名校验
                if (!NetUtil.isSafeDomain("request", playUrl)) {
                    sendMsgState(audioId, "error, not in valid domains");
                    return false;
                }
            }
        } else {
            AppBrandLogger.e(TAG, "audioStateModule.src is empty");
            return false;
        }

        // A repeated call with the same src leaves the player untouched, so it can be used just to
        // change loop, volume or autoplay.
        if (!TextUtils.equals(media.src, playUrl)) {
            // 切换播放源
            if (!TextUtils.isEmpty(media.src)) {
                try {
                    AppBrandLogger.i(TAG, "playUrl.src==== " + playUrl);
                    AppBrandLogger.i(TAG, "media.src==== " + media.src);
                    // reset() returns the player to the idle state, which MediaPlayer requires
                    // before setDataSource can accept a new source.
                    mediaPlayer.reset();
                    if (!TextUtils.isEmpty(playUrl)) {
                        mediaPlayer.setDataSource(playUrl);
                    } else {
                        mediaPlayer.setDataSource(media.src);
                    }
                    media.isPreparing = true;
                    mediaPlayer.prepareAsync();
                    media.state = STATE_PREPARING;
                } catch (Exception e) {
                    // A failed switch is logged and reported, and media.src keeps the old url.
                    AppBrandLogger.e(TAG, "", e);
                    return false;
                }
            } else {
                // First source for this player: it is still idle from creation, so setDataSource
                // is called directly and its exceptions leave the method. Here state stays
                // STATE_INIT until onPrepared sets STATE_PREPARED, so play() meanwhile only
                // records startByUser.
                AppBrandLogger.i(TAG, "audioStateModule.src==== " + playUrl);
                mediaPlayer.setDataSource(playUrl);
                media.isPreparing = true;
                mediaPlayer.prepareAsync();
            }
            // Reached only after prepareAsync was called without throwing.
            media.src = playUrl;
        } else {
            // 播放源未变
            AppBrandLogger.d(TAG, "setAudioState TextUtils.equals(media.src, playUrl) " + playUrl);
        }

        media.autoPlay = audioStateModule.autoplay;
        mediaPlayer.setLooping(audioStateModule.loop);
        media.loop = audioStateModule.loop;

        playingAudioId.put(audioId, audioStateModule);

        media.obeyMuteSwitch = audioStateModule.obeyMuteSwitch;

        float musicVolumeScalar = 1.0F;
        // Clamps volume to the range 0 to 1, for example 1.5 becomes 1.0 and -0.2 becomes 0.0.
        media.volume = audioStateModule.volume > 1.0F ? 1.0F : (audioStateModule.volume < 0.0F ? 0.0F : audioStateModule.volume);
        android.media.AudioManager audioManager = (android.media.AudioManager) AppbrandContext.getInst().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            AppBrandLogger.d(TAG, "getmode " + audioManager.getMode());
            // Forces the device audio mode back to normal, such as out of call or communication
            // mode, which affects the whole device, not just this player.
            if (audioManager.getMode() != android.media.AudioManager.MODE_NORMAL) {
                audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
            }

            if (media.volume >= 0.0F) {
                musicVolumeScalar = media.volume > 1.0F ? 1.0F : media.volume;
                AppBrandLogger.d(TAG, "musicVolumeScalar " + musicVolumeScalar);
            } else {

                // Derives a gain from the system music stream, for example index 5 of a maximum 15
                // gives about 0.333.
                int musicVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                musicVolumeScalar = musicVolume * 1.0F / maxVolume;
                AppBrandLogger.d(TAG, "musicVolumeScalar2 " + musicVolumeScalar);
            }


            // With obeyMuteSwitch, a silent or vibrate ringer mode mutes this player with zero
            // gain; the check happens only here, so a later ringer change needs another
            // setAudioState.
            if (audioStateModule.obeyMuteSwitch) {
                if (audioManager.getRingerMode() != android.media.AudioManager.RINGER_MODE_NORMAL) {
                    mediaPlayer.setVolume(0.0F, 0.0F);
                } else {
                    mediaPlayer.setVolume(musicVolumeScalar, musicVolumeScalar);
                }
            } else {
                mediaPlayer.setVolume(musicVolumeScalar, musicVolumeScalar);
            }
        }

        // Only a completed player restarts here; one still preparing is started by onPrepared
        // through autoPlay instead.
        if (media.autoPlay) {
            if (media.state == STATE_COMPLATE) {
                media.mediaPlayer.start();
                media.state = STATE_STATED;
                sendMsgState(audioId, D_PLAY);
            }
        }

        return true;
    }


    /**
     * Sets background first so that play() and onPrepared refuse to start anything. Players in
     * STATE_INIT yield a null snapshot and are neither stashed nor paused.
     */
    public void onEnterBackground() {
        AppBrandLogger.d(TAG, "onEnterBackground");
        background = true;
        int len = mSparseArray.size();

        mStashPlayingAudioList.clear();
        for (int i = 0; i < len; i++) {
            int audioId = mSparseArray.keyAt(i);
            AudioManager.AudioState audioState = getAudioState(audioId);
            if (audioState != null) {
                if (!audioState.paused) {
                    mStashPlayingAudioList.add(audioId);
                    pause(audioId);
                }
            }
        }
    }

    /**
     * background must be cleared before replaying, because play() returns false while it is set.
     */
    public void onEnterForground() {
        AppBrandLogger.d(TAG, "onEnterForground");
        background = false;
        for (int audioId : mStashPlayingAudioList) {
            play(audioId);
        }
        mStashPlayingAudioList.clear();
    }

    /**
     * 释放指定播放实例
     *
     * @param audioId 播放实例
     */
    public boolean releaseAudio(int audioId) {
        // Sends ended while the Media is still in the map, so sendMsgState can still abandon audio
        // focus through its helper.
        AppBrandLogger.d(TAG, "releaseAudio " + audioId);
        Media media = mSparseArray.get(audioId);
        if (media == null) {
            return false;
        }
        android.media.MediaPlayer mediaPlayer = media.mediaPlayer;
        if (mediaPlayer == null) {
            return false;
        }

        sendMsgState(audioId, D_ENDED);

        try {
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "", e);

            return false;
        }

        // The entry is removed only after release succeeded; if reset or release throws, the id
        // stays registered.
        mSparseArray.delete(audioId);
        playingAudioId.remove(audioId);
        // Releasing the last player unregisters the volume receiver.
        if (mSparseArray.size() == 0) {
            try {
                unregisterReceiver(AppbrandContext.getInst().getApplicationContext());
                hasListener = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 释放全部播放实例
     */
    public void releaseAllPlayers() {
        // One try covers everything, so an exception stops the loop and skips the clears below.
        // Each ended message is sent while its Media is still in the map, so focus is still
        // abandoned for it.
        try {
            for (int i = 0; i < mSparseArray.size(); i++) {
                Media media = mSparseArray.valueAt(i);
                if (media != null && media.mediaPlayer != null) {
                    media.mediaPlayer.reset();
                    media.mediaPlayer.release();
                    media.mediaPlayer = null;
                    sendMsgState(mSparseArray.keyAt(i), D_ENDED);
                }
            }
            mSparseArray.clear();
            playingAudioId.clear();
            // Called even if nothing is registered; Android then throws IllegalArgumentException,
            // which the outer catch swallows.
            unregisterReceiver(AppbrandContext.getInst().getApplicationContext());
            hasListener = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放
     */
    public boolean play(int audioId) {
        AppBrandLogger.d(TAG, "play audioId " + audioId);

        Media media = mSparseArray.get(audioId);
        if (media == null) {
            return false;
        }
        android.media.MediaPlayer mediaPlayer = media.mediaPlayer;
        if (mediaPlayer == null) {
            return false;
        }
        // An already playing player counts as success and sends no event.
        if (mediaPlayer.isPlaying()) {
            return true;
        }

        AppBrandLogger.d(TAG, "play media.state " + media.state);

        // Paused or prepared players start at once unless the app is in the background, where
        // false is returned and nothing is queued.
        if (media.state == STATE_PAUSED || media.state == STATE_PREPARED) {
            if (background) {
                return false;
            }
            try {
                mediaPlayer.start();
                media.state = STATE_STATED;
                sendMsgState(audioId, D_PLAY);
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
                return false;
            }
        } else if (media.state == STATE_STOP) {
            media.startByUser = true;
            try {
                media.isPreparing = true;
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
            }
        } else if (media.state == STATE_COMPLATE) {
            // A completed player is rewound; the seek-complete listener then starts it because
            // startByUser is set.
            try {
                mediaPlayer.seekTo(0);
                media.startByUser = true;
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
            }
        } else if (media.state == STATE_INIT || media.state == STATE_PREPARING) {
            // Still being set up: only the request is recorded, and onPrepared starts playback
            // later.
            media.startByUser = true;
        } else if (media.state == STATE_SEEK) {
            AppBrandLogger.d(TAG, " STATE_SEEK ");
            try {
                // Seeking again to the current position guarantees a seek-complete callback that
                // will see startByUser and start playback.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                media.startByUser = true;
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
            }
        }

        // States not matched above, including STATE_STATED while not playing, fall through and
        // return true with nothing done.
        return true;
    }


    /**
     * 暂停
     */
    public boolean pause(int audioId) {
        AppBrandLogger.d(TAG, "pause audioId " + audioId);

        Media media = mSparseArray.get(audioId);
        if (media == null) {
            return false;
        }
        android.media.MediaPlayer mediaPlayer = media.mediaPlayer;
        if (mediaPlayer == null) {
            return false;
        }
        // Only a playing player is paused; otherwise true is returned without an event. The pause
        // event goes out first so focus is abandoned as the player pauses.
        if (mediaPlayer.isPlaying()) {
            try {
                sendMsgState(audioId, D_PAUSE);
                mediaPlayer.pause();
                media.state = STATE_PAUSED;
            } catch (Exception e) {
                AppBrandLogger.e(TAG, " ", e);
                return false;
            }
        }
        return true;
    }

    /**
     * 停止
     */
    public boolean stop(int audioId) {
        AppBrandLogger.d(TAG, "stop audioId " + audioId);

        Media media = mSparseArray.get(audioId);
        if (media == null) {
            return false;
        }
        android.media.MediaPlayer mediaPlayer = media.mediaPlayer;
        if (mediaPlayer == null) {
            return false;
        }

        AppBrandLogger.d(TAG, "stop " + media.state);

        if (mediaPlayer.isPlaying() || media.state == STATE_PAUSED) {// 播放中或暂停
            try {
                // The literal equals D_STOP, so sendMsgState abandons audio focus here too.
                sendMsgState(audioId, "stop");
                mediaPlayer.stop();
                media.state = STATE_STOP;
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
                return false;
            }
        } else {
            // 没有调用初始化和播放的情况下，该方法不调用
            if (media.state != STATE_INIT) {

                try {
                    // Covers preparing, prepared, completed and seek states; state is set before
                    // stop(), so it reads STATE_STOP even if stop() then throws.
                    sendMsgState(audioId, "stop");
                    media.state = STATE_STOP;
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            } else {
                // A player that never received a source returns false and sends no event.
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转到指定播放进度
     */
    public boolean seek(int audioId, int timeMs) {
        AppBrandLogger.d(TAG, "seek audioId " + audioId + " " + timeMs);

        Media media = mSparseArray.get(audioId);
        if (media == null) {
            return false;
        }
        android.media.MediaPlayer mediaPlayer = media.mediaPlayer;
        if (mediaPlayer == null) {
            return false;
        }
        if (media.state != STATE_INIT) {
            sendMsgState(audioId, D_SEEKING);
            try {
                // STATE_SEEK is set before seekTo; the seek-complete listener later sets
                // STATE_PREPARED and starts playback if a play request is pending.
                media.state = STATE_SEEK;
                mediaPlayer.seekTo(timeMs);
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
                return false;
            }
        } else {
            AppBrandLogger.d(TAG, "seek STATE_INIT");
            return false;
        }
        return true;
    }

    /**
     * Marks the player complete and sends ended, which also abandons audio focus; MediaPlayer does
     * not report completion while looping is on.
     */
    public static class MediaCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
        private int mAudioId;

        public MediaCompletionListener(int audioId) {
            mAudioId = audioId;
        }

        @Override
        public void onCompletion(android.media.MediaPlayer mp) {
            if (AppBrandLogger.debug()) {
                AppBrandLogger.d(TAG, "audioId " + mAudioId + " onCompletion");
            }

            Media media = mSparseArray.get(mAudioId);
            if (media == null) {
                return;
            }
            media.state = STATE_COMPLATE;
            sendMsgState(mAudioId, D_ENDED);
        }
    }

    public static class MediaErrorListener implements android.media.MediaPlayer.OnErrorListener {

        private int mAudioId;

        public MediaErrorListener(int audioId) {
            mAudioId = audioId;
        }


        /**
         * what:
         * MEDIA_ERROR_UNKNOWN = 1,
         * <p>
         * MEDIA_ERROR_SERVER_DIED = 100;
         * <p>
         * MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
         * <p>
         * extra:
         * MEDIA_ERROR_IO
         * MEDIA_ERROR_MALFORMED
         * MEDIA_ERROR_TIMED_OUT
         * MEDIA_ERROR_UNSUPPORTED
         */
        @Override
        public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
            if (AppBrandLogger.debug()) {
                AppBrandLogger.e(TAG, "audioid " + mAudioId + " onError what " + what + " extra " + extra);
            }

            // Bypasses sendMsgState, so state is left unchanged and focus is not touched.
            // Returning false lets MediaPlayer go on to call the completion listener, which then
            // sets STATE_COMPLATE and sends ended.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("audioId", mAudioId);
                jsonObject.put("state", "error");
                jsonObject.put("errCode", what);
                jsonObject.put("errMsg", extra);
                AppBrandLogger.d(TAG, "sendMsgState error");
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore(EVENT_AUDIO_STATE_CHANGE, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //true表示没有回调，如果不处理或者处理不了则传false
            return false;
        }
    }

    /**
     * Stores the latest buffering percentage (0 to 100), which getAudioState returns as buffered.
     */
    public static class MediaBufferingUpdateListener implements android.media.MediaPlayer.OnBufferingUpdateListener {
        private int mAudioId;

        public MediaBufferingUpdateListener(int audioId) {
            mAudioId = audioId;
        }


        @Override
        public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
            if (AppBrandLogger.debug()) {
                AppBrandLogger.d(TAG, "audioId " + mAudioId + " onBufferingUpdate percent " + percent);
            }

            Media media = mSparseArray.get(mAudioId);
            if (media == null) {
                return;
            }
            media.buffer = percent;
        }
    }

    public class MediaPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
        private int mAudioId;

        public MediaPreparedListener(int audioId) {
            mAudioId = audioId;
        }


        @Override
        public void onPrepared(android.media.MediaPlayer mp) {
            if (AppBrandLogger.debug()) {
                AppBrandLogger.d(TAG, "onPrepared audioId " + mAudioId);
            }

            // Clearing isPreparing lets getAudioState query the player again. canplay is sent even
            // in the background, where the player then stays prepared without starting.
            Media media = mSparseArray.get(mAudioId);
            if (media == null) {
                return;
            }
            media.isPreparing = false;
            if (media.mediaPlayer != null) {
                media.state = STATE_PREPARED;
                sendMsgState(mAudioId, D_CANPLAY);
            }

            if (background) {
                return;
            }

            // Starts when autoplay is set or play() was called while the player was not ready;
            // startByUser is cleared so the request is honoured once.
            if (mp != null && (media.autoPlay || media.startByUser)) {
                AppBrandLogger.d(TAG, "onPrepared media.autoPlay " + media.autoPlay + " media.startByUser " + media.startByUser);

                try {
                    mp.start();
                    media.state = STATE_STATED;
                    media.startByUser = false;
                    sendMsgState(media.audioId, D_PLAY);
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, "", e);
                }
            }
        }
    }

    public static class MediaSeekCompleteListener implements android.media.MediaPlayer.OnSeekCompleteListener {
        private int mAudioId;

        public MediaSeekCompleteListener(int audioId) {
            mAudioId = audioId;
        }

        @Override
        public void onSeekComplete(android.media.MediaPlayer mp) {
            if (AppBrandLogger.debug()) {
                AppBrandLogger.d(TAG, "onSeekComplete audioId " + mAudioId);
            }

            Media media = mSparseArray.get(mAudioId);
            if (media == null || media.mediaPlayer == null) {
                return;
            }

            // seeked is sent and state becomes STATE_PREPARED, so a later play() starts
            // immediately; a pending play request starts playback here.
            sendMsgState(mAudioId, D_SEEKED);
            media.state = STATE_PREPARED;
            if (media.startByUser) {
                try {
                    media.mediaPlayer.start();
                    media.state = STATE_STATED;
                    media.startByUser = false;
                    sendMsgState(mAudioId, D_PLAY);
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * Event names sent to JS; sendMsgState treats ended, pause and stop as releasing audio focus
     * and play as acquiring it.
     */
    public static final String D_CANPLAY = "canplay";
    public static final String D_PLAY = "play";
    public static final String D_PAUSE = "pause";
    public static final String D_STOP = "stop";
    public static final String D_ENDED = "ended";
    public static final String D_ERROR = "error";
    public static final String D_SEEKING = "seeking";
    public static final String D_SEEKED = "seeked";
    public static final String D_WAITING = "waiting";

    /**
     * @param state   canplay, play, pause, ended, stop, error, seeking, seeked, waiting
     */
    static void sendMsgState(int audioId, String state) {
        // Sends {"audioId":id,"state":state} to the JS core; bridge failures are swallowed and the
        // focus step below still runs. Any other state leaves focus unchanged, and an id no longer
        // in the map skips focus handling.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("audioId", audioId);
            jsonObject.put("state", state);
            AppBrandLogger.d(TAG, "sendMsgState " + state);

            AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore(EVENT_AUDIO_STATE_CHANGE, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Media media = mSparseArray.get(audioId);
        if (media != null) {
            if (D_ENDED.equals(state) || D_PAUSE.equals(state) || D_STOP.equals(state)) {
                media.audioManagerHelper.abandonAudioFocus(AppbrandContext.getInst().getApplicationContext());
            } else if (D_PLAY.equals(state)) {
                media.audioManagerHelper.requestAudioFocus(AppbrandContext.getInst().getApplicationContext());
            }
        }

    }

    void changeState(int audioId, int state) {
    }

    @Nullable
    public AudioManager.AudioState getAudioState(int audioId) {
        // Returns null for an unknown id, a player still in STATE_INIT, or a missing MediaPlayer;
        // callers such as onEnterBackground rely on null to skip those.
        AudioManager.Media media = AudioManager.mSparseArray.get(audioId);
        if (media == null) {
            return null;
        }

        if (media.state == AudioManager.STATE_INIT) {
            AppBrandLogger.d(TAG, "getAudioState media.state == STATE_INIT");
            return null;
        }

        android.media.MediaPlayer mediaPlayer = media.mediaPlayer;
        if (mediaPlayer == null) {
            return null;
        }

        AudioManager.AudioState audioState = new AudioManager.AudioState();
        audioState.src = media.src;
        try {
            // While preparing, duration, position and paused are fixed to 0, 0 and true without
            // querying the player; each query has its own try so a failure defaults only that one
            // field.
            if (media.isPreparing) {
                audioState.duration = 0;
            } else {
                audioState.duration = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "mediaPlayer is not Playing", e);
            audioState.duration = 0;
        }
        AppBrandLogger.d(TAG, "audioState.src " + audioState.src + " " + audioState.duration);

        try {
            if (media.isPreparing) {
                audioState.currentTime = 0;
            } else {
                audioState.currentTime = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "mediaPlayer is not Playing", e);
            audioState.currentTime = 0;
        }

        try {
            if (media.isPreparing) {
                audioState.paused = true;
            } else {
                audioState.paused = !mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "mediaPlayer is not Playing", e);
            audioState.paused = true;
        }

        audioState.buffered = media.buffer;
        audioState.obeyMuteSwitch = media.obeyMuteSwitch;
        audioState.autoplay = media.autoPlay;
        audioState.loop = media.loop;
        audioState.volume = media.volume;

        return audioState;
    }
}
