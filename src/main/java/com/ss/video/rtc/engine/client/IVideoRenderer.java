/*
 * Callback that receives each I420 frame tagged with its user id.
 */
package com.ss.video.rtc.engine.client;

import com.ss.video.rtc.engine.video.RtcI420Buffer;

public interface IVideoRenderer {
    void onFrame(String userId, RtcI420Buffer buffer);
}
