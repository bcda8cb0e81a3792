package com.ss.video.rtc.engine;

/** How the local stream is published for a live broadcast; null for a call or a meeting. */
public class PublisherConfiguration {
    public int width;
    public int height;
    public int framerate;
    public int bitrate;
    public String publishUrl;
}
