package com.ss.android.lark.openapi.jsapi.entity;

/**
 * Stops the continuous location of a page's scene.
 */
public class GeoLocationStopParams implements BaseJSModel {
    private String sceneId;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
