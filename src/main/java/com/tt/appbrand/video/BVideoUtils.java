package com.tt.appbrand.video;

import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Video helpers of the runtime's video player.
 */
public class BVideoUtils {
    /** The definitions of the video, lowest first (index 0 standard, 1 high, 2 super high). */
    public static List<VideoInfo> a(VideoRef videoRef) {
        return videoRef != null ? new ArrayList<>(videoRef.getVideoInfoList()) : new ArrayList<VideoInfo>();
    }
}
