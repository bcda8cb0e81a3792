/*
 * Groups the photos of one media store bucket. The id alone decides equality. The cover path is
 * taken from the first photo added unless it was set before. getPhotoPaths builds a path list from
 * the photos.
 */
package com.ss.android.lark.widget.photo_picker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (bucket) of the media store with its photos, newest first; the first is the cover.
 */
public class PhotoDirectory {

    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    /**
     * Starts empty so addPhoto works without setPhotos; after setPhotos(null) getPhotoPaths
     * returns an empty list, but addPhoto throws NullPointerException.
     */
    private List<Photo> photos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    /**
     * The photos' paths, a new list each call.
     */
    public List<String> getPhotoPaths() {
        // A null photo list gives an empty list; a photo with a null path adds a null entry.
        List<String> paths = new ArrayList<>();
        if (photos != null) {
            for (Photo photo : photos) {
                paths.add(photo.getPath());
            }
        }
        return paths;
    }

    public void addPhoto(Photo photo) {
        // Only the first photo added becomes the cover, so it is the newest only if photos are
        // added newest first.
        if (coverPath == null) {
            coverPath = photo.getPath();
        }
        photos.add(photo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoDirectory)) {
            return false;
        }
        PhotoDirectory other = (PhotoDirectory) o;
        // Name, cover and photos are ignored, so two directories with the same bucket id are
        // equal.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
