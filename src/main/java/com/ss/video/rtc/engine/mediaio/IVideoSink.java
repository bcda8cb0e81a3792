package com.ss.video.rtc.engine.mediaio;

/** A renderer the app hands the engine for a user's video. */
public interface IVideoSink {
}
