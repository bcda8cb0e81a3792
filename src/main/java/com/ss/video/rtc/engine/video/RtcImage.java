package com.ss.video.rtc.engine.video;

/** A picture laid over the video (a watermark): its file and place. */
public class RtcImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
