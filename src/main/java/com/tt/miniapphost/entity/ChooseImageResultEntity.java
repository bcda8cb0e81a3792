package com.tt.miniapphost.entity;

import java.util.List;

/** The host's answer to an image choice: whether it was the host's to handle, and the paths chosen. */
public class ChooseImageResultEntity {
    private boolean shouldHandle;
    private List<String> paths;

    public boolean isShouldHandle() {
        return shouldHandle;
    }

    public void setShouldHandle(boolean shouldHandle) {
        this.shouldHandle = shouldHandle;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
