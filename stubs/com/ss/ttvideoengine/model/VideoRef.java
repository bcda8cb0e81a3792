// Stands in for the video engine SDK's VideoRef (com.ss.ttvideoengine.model): the definitions the
// server gave for one video, lowest first.
package com.ss.ttvideoengine.model;

import java.util.ArrayList;
import java.util.List;

public class VideoRef {
    private final List<VideoInfo> videoInfos = new ArrayList<>();

    public void addVideoInfo(VideoInfo info) {
        videoInfos.add(info);
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfos;
    }
}
