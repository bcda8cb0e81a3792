/*
 * Describes one displayable media entry. It holds a single path or an ordered list of paths with
 * the index of the one to show, plus an optional picked Photo, message media data, a label and a
 * tag. The factory methods build one item per path or per Photo, and the setters return the item
 * so calls can be chained. Equality and hashing use only the path and the paths list.
 */
package com.ss.android.lark.widget.photo_picker.entity;

import com.ss.android.lark.chat.entity.media.MediaExtra;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoItem {

    protected String path;
    protected final List<String> paths = new ArrayList<>();
    /**
     * This is the position in paths that getDisplayPath reads. It is not bounds-checked, so it
     * must stay below paths.size() whenever paths is non-empty.
     */
    protected int index = 0; // 展示第几个

    protected Object tag;// 额外的附加数据

    private Photo photo;
    private int selectionMode = 2;// 选择模式
    private String label;
    private MediaExtra mediaExtra;
    private MessageIdentity messageIdentity;

    /**
     * Builds one item per path, each with a one-element paths list and index 0. Input that
     * CollectionUtils.isEmpty reports as empty gives an empty list.
     */
    public static List<PhotoItem> fromPaths(List<String> paths) {
        List<PhotoItem> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(paths)) {
            return items;
        }
        for (String path : paths) {
            items.add(new PhotoItem().addPaths(Collections.singletonList(path)));
        }
        return items;
    }

    /**
     * Works like fromPaths but also keeps each Photo, which getLocalPath and getLocalVideo read.
     * The single path field stays null; the display path comes from paths.
     */
    public static List<PhotoItem> fromPhotos(List<Photo> photos) {
        List<PhotoItem> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(photos)) {
            return items;
        }
        for (Photo photo : photos) {
            PhotoItem item = new PhotoItem().addPaths(Collections.singletonList(photo.getPath()));
            item.setPhoto(photo);
            items.add(item);
        }
        return items;
    }

    public List<String> getPaths() {
        return paths;
    }

    /**
     * Appends rather than replaces, so a second call keeps the earlier entries and leaves index
     * unchanged.
     */
    public PhotoItem addPaths(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    public String getPath() {
        return path;
    }

    public PhotoItem setPath(String path) {
        this.path = path;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public PhotoItem setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Because && binds tighter than ||, this is true for a picked video and also for any item that
     * carries a MediaExtra, whatever its photo is.
     */
    public boolean isVideoMedia() {
        return photo != null && photo.isVideo() || mediaExtra != null;
    }

    /** The device's video file this item shows (a picked video), or null for images and message videos. */
    public Photo getLocalVideo() {
        return photo != null && photo.isVideo() ? photo : null;
    }

    /** The path of the device file this item was picked from; null for items of messages. */
    public String getLocalPath() {
        return photo != null ? photo.getPath() : null;
    }

    /**
     * The paths list takes precedence over the single path field. For example, paths [a, b] with
     * index 1 gives b; path is used only when paths is empty.
     */
    public String getDisplayPath() {
        if (CollectionUtils.isEmpty(paths)) return path;
        return paths.get(index);
    }

    public Object getTag() {
        return tag;
    }

    public PhotoItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public PhotoItem setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }


    public String getLabel() {
        return label;
    }

    public PhotoItem setLabel(String label) {
        this.label = label;
        return this;
    }

    public MediaExtra getMediaExtra() {
        return mediaExtra;
    }

    public PhotoItem setMediaExtra(MediaExtra mediaExtra) {
        this.mediaExtra = mediaExtra;
        return this;
    }

    public MessageIdentity getMessageIdentity() {
        return messageIdentity;
    }

    public PhotoItem setMessageIdentity(MessageIdentity messageIdentity) {
        this.messageIdentity = messageIdentity;
        return this;
    }

    /**
     * Equality ignores index, photo, tag, label and the message fields. Two items are equal when
     * they have the same path and the same paths in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoItem)) return false;

        PhotoItem item = (PhotoItem) o;

        if (paths != null ? !paths.equals(item.paths) : item.paths != null) return false;
        return path != null ? path.equals(item.path) : item.path == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps the hash contract. Adding paths to an
        // item already stored in a HashSet changes its hash.
        int result = paths != null ? paths.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
