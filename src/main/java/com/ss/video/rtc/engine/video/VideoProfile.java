package com.ss.video.rtc.engine.video;

import java.util.HashMap;
import java.util.Map;

/**
 * The video profiles by id. 80 is the app's own setting (setVideoResolution); an unknown id
 * reads as the default profile, 360p at 15 fps.
 */
public final class VideoProfile {
    public static final int DEFAULT_PROFILE = 30;
    private static final Map<Integer, VideoPreset> PRESETS = new HashMap<>();

    static {
        PRESETS.put(10, new VideoPreset(160, 120, 15, 65));
        PRESETS.put(20, new VideoPreset(320, 180, 15, 140));
        PRESETS.put(30, new VideoPreset(640, 360, 15, 400));
        PRESETS.put(40, new VideoPreset(640, 480, 15, 500));
        PRESETS.put(50, new VideoPreset(1280, 720, 15, 1130));
    }

    private VideoProfile() {
    }

    public static synchronized VideoPreset getPreset(int profile) {
        VideoPreset preset = PRESETS.get(profile);
        return preset != null ? preset : PRESETS.get(DEFAULT_PROFILE);
    }

    public static synchronized void setPreset(int profile, VideoPreset preset) {
        PRESETS.put(profile, preset);
    }
}
