/*
 * Plays a file of 16 kHz mono 16-bit PCM audio through Android AudioTrack in streaming mode, after
 * skipping a 44-byte header. prepare builds two tracks, one on the voice-call stream and one on
 * the music stream, and picks the current one from the play mode. play starts both tracks and then
 * streams the file on the calling thread until playState leaves playing or the data runs out. Each
 * chunk is routed by playMode at write time, and pause stops the loop by changing the shared
 * volatile playState. The expected order is prepare, then play, then pause or release.
 */
package com.ss.android.lark.audio.opus;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PcmPlayer extends Player {

    /**
     * Only shows which track is active: writeChunk reassigns it before every write, and play and
     * pause use its null state to tell whether prepare ran and release has not.
     */
    private AudioTrack currentTrack;
    private AudioTrack speakerTrack;
    private AudioTrack earpieceTrack;
    private int bufferSize;
    private String filePath;
    /**
     * Volatile because pause can write it while the streaming loop in streamFile reads it; play
     * and pause also update it under the object lock.
     */
    private volatile int playState;

    @Override
    public boolean prepare(String path, int mode) {
        try {
            super.prepare(path, mode);
            // init buffer size
            bufferSize = AudioTrack.getMinBufferSize(16000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Keeps the smaller of the platform minimum and defaultBufferSize, so a minimum of
            // 20000 would become 16384; the same size is used for the read buffer in streamFile.
            bufferSize = bufferSize < defaultBufferSize ? bufferSize : defaultBufferSize;

            // init audioTrack
            earpieceTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 16000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                    AudioTrack.MODE_STREAM);
            speakerTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                    AudioTrack.MODE_STREAM);

            currentTrack = speakerTrack;
            if (playMode == modeEarpiece) {
                currentTrack = earpieceTrack;
            }
            filePath = path;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean release() {
        // Clearing this first makes later play and pause calls return false until prepare runs
        // again.
        currentTrack = null;
        if (speakerTrack != null) {
            if (speakerTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                speakerTrack.stop();
            }
            speakerTrack.flush();
            speakerTrack.release();
            speakerTrack = null;
        }
        if (earpieceTrack != null) {
            if (earpieceTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                earpieceTrack.stop();
            }
            earpieceTrack.flush();
            earpieceTrack.release();
            earpieceTrack = null;
        }
        return false;
    }

    @Override
    public boolean play() {
        if (currentTrack != null) {
            File file = new File(filePath);
            if (!file.isFile() || !file.canRead()) {
                return false;
            }
            // playState must be statePlaying before streamFile runs, because its loop checks it.
            // streamFile runs on this thread, so play returns only after streaming ends. A pause
            // that came first (a stop while starting) keeps the file from playing.
            synchronized (this) {
                if (playState == statePaused) {
                    return false;
                }
                playState = statePlaying;
            }
            // Both tracks are started, so writeChunk can switch output between them in the middle
            // of a file without restarting either one.
            speakerTrack.play();
            earpieceTrack.play();
            streamFile();
            return true;
        }
        return false;
    }

    @Override
    public boolean pause() {
        if (currentTrack != null) {
            speakerTrack.pause();
            earpieceTrack.pause();
            if (progressListener != null) {
                progressListener.onProgress(0);
            }
            synchronized (this) {
                playState = statePaused;
            }
            return true;
        }
        return false;
    }

    protected void streamFile() {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        DataInputStream dataInputStream = null;
        try {
            byte[] buffer = new byte[bufferSize];
            File file = new File(filePath);
            inputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(inputStream, bufferSize);
            dataInputStream = new DataInputStream(bufferedInputStream);
            long fileSize = file.length();
            long readSize = 0;
            // skip wav header size
            dataInputStream.skipBytes(44);
            // The header bytes are left out of the progress total.
            fileSize -= 44;
            while (playState == statePlaying) {
                int realSize = 0;
                // Fills the buffer one byte at a time and stops early when available() reports 0,
                // so the last chunk can be shorter than the buffer and is written at its real
                // size.
                while (dataInputStream.available() > 0 && realSize < buffer.length) {
                    buffer[realSize] = dataInputStream.readByte();
                    realSize++;
                }
                readSize += realSize;
                // For example, a 32044-byte file gives fileSize 32000, and after one 16384-byte
                // chunk progress is 0.512.
                progress = (float) readSize / (float) fileSize;
                // writeChunk returns true only for an empty chunk, which ends the loop once the
                // file is drained.
                if (writeChunk(buffer, realSize)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is set after cleanup whether the loop ended by pause, by end of data or by an
        // exception, so a paused state that ended the loop is replaced by finished.
        playState = stateFinished;
    }

    private boolean writeChunk(final byte[] buffer, final int size) {
        // An empty chunk means nothing was left to read, so the method waits and then returns true
        // to end streaming.
        if (size == 0) {
            try {
                // 如果当前buffer数据为空, 等待0.5s
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 等待0.5s后退出
            return true;
        }
        // 切换播放通道
        if (playMode == modeEarpiece) {
            // Routing is redone before every chunk, so a setPlayMode call during playback takes
            // effect on the next write.
            enableEarpiece();
            currentTrack = earpieceTrack;
        } else {
            enableSpeaker();
            currentTrack = speakerTrack;
        }
        currentTrack.write(buffer, 0, size);
        if (progressListener != null) {
            // Progress is capped at 1 before it reaches the listener.
            if (progress < 1) {
                progressListener.onProgress(progress);
            } else {
                progressListener.onProgress(1);
            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        return playState == statePlaying || playState == statePaused;
    }
}
