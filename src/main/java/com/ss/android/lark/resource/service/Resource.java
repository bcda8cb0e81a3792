package com.ss.android.lark.resource.service;

/**
 * A resource the SDK keeps on this device: its key and the local file that holds it.
 */
public class Resource {
    private final String key;
    private final String path;

    public Resource(String key, String path) {
        this.key = key;
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }
}
