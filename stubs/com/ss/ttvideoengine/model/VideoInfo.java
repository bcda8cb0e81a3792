// Stands in for the video engine SDK's VideoInfo (com.ss.ttvideoengine.model): one definition of a
// video and where it is played from.
package com.ss.ttvideoengine.model;

public class VideoInfo {
    public final String definition;
    public final String url;

    public VideoInfo(String definition, String url) {
        this.definition = definition;
        this.url = url;
    }
}
