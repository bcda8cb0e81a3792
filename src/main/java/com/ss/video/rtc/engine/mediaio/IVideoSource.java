package com.ss.video.rtc.engine.mediaio;

/** A video source the app hands the engine instead of the camera. */
public interface IVideoSource {
}
