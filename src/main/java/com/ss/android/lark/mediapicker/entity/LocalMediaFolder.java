/*
 * Groups media items under one folder id and name, and carries a checked flag and a checked count
 * that callers set. The cover path comes from the first item added, unless it was set before.
 */
package com.ss.android.lark.mediapicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (bucket) of the media store with its media, newest first; the first item is the cover.
 */
public class LocalMediaFolder {

    private String id;
    private String name;
    private String coverPath;
    /**
     * getLocalMedia returns this list itself, so items added through it skip the cover rule in
     * addLocalMedia.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();
    /**
     * Stored as given; nothing in this class derives it from the items.
     */
    private int checkedNum;
    private boolean checked;

    public LocalMediaFolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<LocalMedia> getLocalMedia() {
        return localMedia;
    }

    public void addLocalMedia(LocalMedia media) {
        // Only the first item added sets the cover. When items are added newest first, the cover
        // is the newest item; a setCoverPath call made before any add is kept.
        if (coverPath == null) {
            coverPath = media.getPath();
        }
        localMedia.add(media);
    }

    public int getLocalMediaNum() {
        return localMedia.size();
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
