/*
 * Keeps one video duration for the whole process. getInstance returns the same lazily created
 * instance, and setDuration overwrites the value that every caller then reads.
 */
package com.tt.miniapp.video.common;

public class VideoDataContext {
    /**
     * 视频时长
     */
    private long duration;
    private VideoDataContext(){

    }

    public static VideoDataContext getInstance() {
        return VideoDataContext.LazyHolder.INSTANCE;
    }

    static class LazyHolder {
        static VideoDataContext INSTANCE = new VideoDataContext();

        private LazyHolder() {
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
