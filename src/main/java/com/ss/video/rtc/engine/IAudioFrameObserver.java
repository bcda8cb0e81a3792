package com.ss.video.rtc.engine;

/** Receives the raw audio the engine records and plays, when the app registers for it. */
public interface IAudioFrameObserver {
    boolean onRecordFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);

    boolean onPlaybackFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);
}
