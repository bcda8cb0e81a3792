package com.ss.android.vc.utils.image;

/**
 * A resource of the host's store: its key and the local file it is kept in.
 */
public class LarkResource {
    private final String key;
    private final String path;

    public LarkResource(String key, String path) {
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
