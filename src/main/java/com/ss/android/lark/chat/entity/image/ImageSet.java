/*
 * Groups the sizes of one picture under a key and links them to a message identity. origin and
 * thumbnail start as empty Image objects, while middle and messageIdentity start null;
 * MediaImageSet builds on this class by copying key, origin and thumbnail from a cover.
 */
package com.ss.android.lark.chat.entity.image;

import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.image.entity.Image;
import java.io.Serializable;

/**
 * The sizes one picture comes in (origin and thumbnail) under one key, and the message it belongs to.
 */
public class ImageSet implements Serializable {
    private String key;
    /**
     * The no-argument constructor relies on these defaults, so getOrigin and getThumbnail return
     * non-null until a setter or the three-argument constructor stores null.
     */
    private Image origin = new Image();
    private Image thumbnail = new Image();
    /**
     * No constructor sets it, so it stays null until setMiddle runs.
     */
    private Image middle;
    private MessageIdentity messageIdentity;

    public ImageSet() {
    }

    public ImageSet(String key, Image origin, Image thumbnail) {
        this.key = key;
        this.origin = origin;
        this.thumbnail = thumbnail;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Image getOrigin() {
        return origin;
    }

    public void setOrigin(Image origin) {
        this.origin = origin;
    }

    public Image getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Image thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Image getMiddle() {
        return middle;
    }

    public void setMiddle(Image middle) {
        this.middle = middle;
    }

    public MessageIdentity getMessageIdentity() {
        return messageIdentity;
    }

    public void setMessageIdentity(MessageIdentity messageIdentity) {
        this.messageIdentity = messageIdentity;
    }
}
