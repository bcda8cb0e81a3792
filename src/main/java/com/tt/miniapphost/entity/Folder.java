package com.tt.miniapphost.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the device's media, with its pictures and videos.
 */
public class Folder {
    public final String name;
    private final List<Media> medias = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void addMedias(Media media) {
        medias.add(media);
    }
}
