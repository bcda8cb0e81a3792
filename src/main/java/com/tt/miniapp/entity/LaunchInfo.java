/*
 * Holds a launch target: a page path, its query parameters as string pairs and an integer scene.
 * All three are set once by the constructor and only read through getters.
 */
package com.tt.miniapp.entity;

import java.util.Map;

public class LaunchInfo {
    private String path;
    private Map<String, String> query;
    private int scene;

    public LaunchInfo(String path, Map<String, String> query, int scene) {
        this.path = path;
        this.query = query;
        this.scene = scene;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public int getScene() {
        return scene;
    }
}
