package com.tt.miniapphost.entity;

/**
 * A picture or video of the device's media store: path, name, time, type (1 image, 3 video), size
 * and store id.
 */
public class Media {
    public String path;
    public String name;
    public long time;
    public int mediaType;
    public long size;
    public int id;

    public Media(String path, String name, long time, int mediaType, long size, int id) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
    }
}
