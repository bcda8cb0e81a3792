/*
 * Carries one volume entry per speaker together with a total volume. toString uses
 * Arrays.toString, so the entries print one by one, and a null array prints as null.
 */
package com.ss.video.rtc.engine.event.stream;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

import java.util.Arrays;

public class AudioVolumeEvent {
    public IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
    public int totalVolume;

    public AudioVolumeEvent(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        this.speakers = speakers;
        this.totalVolume = totalVolume;
    }

    @Override
    public String toString() {
        return "AudioVolumeEvent{speakers=" + Arrays.toString(speakers) + ", totalVolume=" + totalVolume + "}";
    }
}
