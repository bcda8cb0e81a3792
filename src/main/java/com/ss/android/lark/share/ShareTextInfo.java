package com.ss.android.lark.share;

import java.io.Serializable;

/**
 * A text shared into the app, with the name of the app it came from and whether the share started
 * inside this app (a local share). It travels between screens as a Serializable extra.
 */
public class ShareTextInfo implements Serializable {
    private String content;
    private String sourceName;
    private boolean localShare;

    public String getContent() {
        return content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isLocalShare() {
        return localShare;
    }

    /**
     * True when there is no text to share.
     */
    public boolean isEmpty() {
        return content == null || content.isEmpty();
    }
}
