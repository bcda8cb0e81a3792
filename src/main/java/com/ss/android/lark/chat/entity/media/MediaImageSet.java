package com.ss.android.lark.chat.entity.media;

import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.image.entity.Image;

/**
 * The cover picture of a video, with where the video is.
 */
public class MediaImageSet extends ImageSet {
    private MediaExtra mediaExtra;

    public MediaImageSet() {
    }

    /**
     * A video's cover picture alone (its key and sizes); the video is set with setMediaExtra.
     */
    public MediaImageSet(ImageSet cover) {
        if (cover != null) {
            setKey(cover.getKey());
            setOrigin(cover.getOrigin());
            setThumbnail(cover.getThumbnail());
        }
    }

    /**
     * The cover and video of a media message.
     */
    public MediaImageSet(Message message) {
        MediaContent content = (MediaContent) message.getMessageContent();
        ImageSet cover = content.getImageSet();
        if (cover != null) {
            setKey(cover.getKey());
            setOrigin(cover.getOrigin());
            setThumbnail(cover.getThumbnail());
        }
        MediaExtra extra = new MediaExtra();
        extra.setKey(content.getKey());
        extra.setUrl(content.getUrl());
        extra.setSize(content.getSize());
        extra.setMime(content.getMime());
        extra.setFilePath(content.getMediaPath());
        mediaExtra = extra;
        MessageIdentity identity = new MessageIdentity(message.getId());
        identity.setCreateTime(message.getCreateTime());
        setMessageIdentity(identity);
    }

    public MediaExtra getMediaExtra() {
        return mediaExtra;
    }

    public void setMediaExtra(MediaExtra mediaExtra) {
        this.mediaExtra = mediaExtra;
    }
}
