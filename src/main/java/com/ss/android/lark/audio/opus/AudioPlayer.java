/*
 * Plays one file at a time and keeps the last progress of each playing file. play() stops the
 * current file, makes a new PcmPlayer the current one under lock, and queues its prepare and play
 * on the single worker thread. The fields player, playingPath and playingCallback describe the
 * current file, and a listener or task whose player is no longer current does nothing. A player
 * replaced by stop() gets onStop there and nothing more from finish().
 */
package com.ss.android.lark.audio.opus;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays one voice message (a 16 kHz PCM WAV file) at a time on a worker thread and reports start,
 * progress, stop (another file or stop()) and finish to the file's callback. Keeps the last
 * progress of each file.
 */
public class AudioPlayer {
    public interface ICallBack {
        void onStart();

        void onStop();

        void onFinish();

        void onProgress(float progress);
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    /**
     * With one worker thread, the tasks of successive play() calls run in the order they were
     * queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Float> progresses = new HashMap<>();
    private final Object lock = new Object();
    private Player player;
    private String playingPath;
    private ICallBack playingCallback;
    private int playMode = 1;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Stops what plays now (its callback gets onStop) and starts path.
     */
    public void play(final String path, final ICallBack callback) {
        // Stopping first gives the earlier file's callback its onStop before the new file takes
        // over the shared fields.
        stop();
        final PcmPlayer pcmPlayer = new PcmPlayer();
        synchronized (lock) {
            player = pcmPlayer;
            playingPath = path;
            playingCallback = callback;
            progresses.put(path, 0f);
        }
        pcmPlayer.setProgressListener(new Player.onPlayBackProgressUpdateListener() {
            @Override
            public void onProgress(float progress) {
                synchronized (lock) {
                    // A replaced player's updates are dropped, so progresses holds only the
                    // current file.
                    if (player != pcmPlayer) {
                        return;
                    }
                    progresses.put(path, progress);
                }
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean prepared;
                synchronized (lock) {
                    // A later play() or stop() ran before this task started: this player is no
                    // longer current, so it neither prepares nor reports.
                    if (player != pcmPlayer) {
                        return;
                    }
                    // Preparing and onStart happen under the lock, so a stop() cannot come between
                    // them. play() then runs outside it, so stop() and isPlaying() are not blocked
                    // while it runs.
                    prepared = pcmPlayer.prepare(path, playMode);
                    if (prepared && callback != null) {
                        callback.onStart();
                    }
                }
                // completed is true only when prepare and play both returned true; otherwise the
                // callback gets onStop.
                finish(pcmPlayer, callback, prepared && pcmPlayer.play());
            }
        });
    }

    private void finish(Player finished, ICallBack callback, boolean completed) {
        boolean current;
        synchronized (lock) {
            // Only the current player clears the shared state, but every finished player is
            // released.
            current = player == finished;
            if (current) {
                progresses.remove(playingPath);
                player = null;
                playingPath = null;
                playingCallback = null;
            }
        }
        finished.release();
        if (current && callback != null) {
            if (completed) {
                callback.onFinish();
            } else {
                callback.onStop();
            }
        }
    }

    /**
     * Stops playback; the stopped file's callback gets onStop.
     */
    public void stop() {
        Player stopped;
        ICallBack callback;
        synchronized (lock) {
            stopped = player;
            callback = playingCallback;
            // playingPath is null when nothing plays.
            if (playingPath != null) {
                progresses.remove(playingPath);
            }
            player = null;
            playingPath = null;
            playingCallback = null;
        }
        if (stopped != null) {
            stopped.pause();
            if (callback != null) {
                callback.onStop();
            }
        }
    }

    public boolean isPlaying(String path) {
        synchronized (lock) {
            return player != null && TextUtils.equals(playingPath, path);
        }
    }

    public boolean isPlaying() {
        synchronized (lock) {
            return player != null;
        }
    }

    /**
     * 0..1 while the file plays; 0 for a file not playing.
     */
    public float getProgress(String path) {
        synchronized (lock) {
            Float progress = progresses.get(path);
            // A path never played, already finished or stopped reads 0.
            return progress == null ? 0f : progress;
        }
    }

    /** 1: the speaker, 2: the earpiece. */
    public int getPlayMode() {
        return playMode;
    }

    /**
     * 1 plays on the speaker, 2 on the earpiece; applies to the playing file at once.
     */
    public void setPlayMode(int mode) {
        // Stored for the next prepare, and also applied to the player that plays now.
        playMode = mode;
        synchronized (lock) {
            if (player != null) {
                player.setPlayMode(mode);
            }
        }
    }
}
