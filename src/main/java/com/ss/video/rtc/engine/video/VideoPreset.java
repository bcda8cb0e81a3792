/*
 * An immutable setting: all four values are fixed in the constructor and only read afterwards, so
 * one preset can be shared between threads.
 */
package com.ss.video.rtc.engine.video;

/** One capture and send setting: size, frame rate and the bitrate cap. */
public class VideoPreset {
    private final int width;
    private final int height;
    private final int frameRate;
    private final int maxVideoKbps;

    /**
     * No checks are made; zero or negative values are stored as given.
     */
    public VideoPreset(int width, int height, int frameRate, int maxVideoKbps) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.maxVideoKbps = maxVideoKbps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getMaxVideoKbps() {
        return maxVideoKbps;
    }
}
