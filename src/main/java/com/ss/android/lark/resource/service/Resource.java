package com.ss.android.lark.resource.service;

/**
 * An image resource of the SDK: its key and the local file it is kept in.
 */
public class Resource {
    private String key;
    private String path;

    public Resource() {
    }

    public Resource(String key, String path) {
        this.key = key;
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
