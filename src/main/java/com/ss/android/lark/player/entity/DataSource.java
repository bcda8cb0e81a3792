package com.ss.android.lark.player.entity;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the player loads: a file or content uri, or a remote address (data) with the request headers
 * it needs (extra, e.g. the session cookie); isLocal marks a file already on the device.
 */
public class DataSource implements Serializable {
    private transient Uri uri;
    private String data;
    private HashMap<String, String> extra;
    private boolean isLocal;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /** The uri to play: the given one, else the remote address. */
    public Uri toPlayUri() {
        if (uri != null) {
            return uri;
        }
        return data == null ? null : Uri.parse(data);
    }
}
