/*
 * Stores one link preview as a mutable bean: the owning message id, the page title, description
 * and icon image set, the url, a deleted flag, a sequence number, and two ints named count and
 * offset. No setter checks its input, so any reference field may be null and any int may be out of
 * range. Java serialization of an instance also needs ImageSet to be Serializable, because icon is
 * a non-transient field.
 */
package com.ss.android.lark.chat.entity.message;

import com.ss.android.lark.chat.entity.image.ImageSet;
import java.io.Serializable;

/**
 * The preview card of a link in a text message: where the url sits in the text and what the page says.
 */
public class MessageUrlPreview implements Serializable {
    private String messageId;
    private String title;
    private int sequenceId;
    private String description;
    private ImageSet icon;
    private String url;
    private boolean deleted;
    private int count;
    /**
     * count and offset are stored as given; no method here checks them against the url or the
     * message text.
     */
    private int offset;

    /**
     * Order of the preview inside its message.
     */
    public int getOrder() {
        // Reads the same field as getSequenceId, so setSequenceId changes both results.
        return sequenceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ImageSet getIcon() {
        return icon;
    }

    public void setIcon(ImageSet icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
