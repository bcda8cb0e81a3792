package com.ss.android.lark.audio;

import android.content.Context;

import com.ss.android.lark.audio.opus.AudioPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Plays voice messages one after the other: items register under an id with what to play, play(ids)
 * starts the first and goes on with the next when one finishes. Playing the item that plays now
 * stops it instead.
 */
public class SequnceAudioPlayer {
    public interface IAudioItemProvider {
        String getFilePath();

        AudioPlayer.ICallBack getCallback();

        int getDuration();
    }

    private static volatile SequnceAudioPlayer instance;

    private final AudioPlayer player;
    private final Map<String, IAudioItemProvider> providers = new HashMap<>();
    private final LinkedList<String> queue = new LinkedList<>();
    private String playingId;

    SequnceAudioPlayer(AudioPlayer player) {
        this.player = player;
    }

    public static SequnceAudioPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (SequnceAudioPlayer.class) {
                if (instance == null) {
                    instance = new SequnceAudioPlayer(AudioPlayer.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Registers (or replaces) the item of an id; a later play of the id uses this provider.
     */
    public synchronized void register(String id, IAudioItemProvider provider) {
        providers.put(id, provider);
    }

    public float getProgress(String filePath) {
        return player.getProgress(filePath);
    }

    /**
     * Plays the ids in order. If the first is the one playing now, playback stops instead.
     */
    public void play(List<String> ids) {
        boolean toggleOff;
        synchronized (this) {
            toggleOff = ids != null && !ids.isEmpty() && ids.get(0).equals(playingId);
            queue.clear();
            if (!toggleOff && ids != null) {
                queue.addAll(ids);
            }
        }
        if (toggleOff) {
            stop();
            return;
        }
        playNext();
    }

    private void playNext() {
        final String id;
        final IAudioItemProvider provider;
        synchronized (this) {
            String next = null;
            IAudioItemProvider nextProvider = null;
            while (!queue.isEmpty() && nextProvider == null) {
                next = queue.poll();
                nextProvider = providers.get(next);
            }
            id = nextProvider == null ? null : next;
            provider = nextProvider;
            playingId = id;
        }
        if (provider == null) {
            return;
        }
        final AudioPlayer.ICallBack callback = provider.getCallback();
        player.play(provider.getFilePath(), new AudioPlayer.ICallBack() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onStop() {
                synchronized (SequnceAudioPlayer.this) {
                    if (id.equals(playingId)) {
                        playingId = null;
                    }
                }
                if (callback != null) {
                    callback.onStop();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                playNext();
            }

            @Override
            public void onProgress(float progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
    }

    public synchronized boolean isPlaying(String id) {
        return id != null && id.equals(playingId);
    }

    /**
     * Stops playback and forgets what was queued.
     */
    public void stop() {
        synchronized (this) {
            queue.clear();
            playingId = null;
        }
        player.stop();
    }

    /**
     * Stops and forgets every registered item.
     */
    public void release() {
        stop();
        synchronized (this) {
            providers.clear();
        }
    }

    synchronized List<String> queued() {
        return new ArrayList<>(queue);
    }
}
