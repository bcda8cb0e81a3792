/*
 * Holds a page's one-time location arguments as set from the call's JSON. Nothing here checks or
 * fills them in, so an unset field keeps Java's default of false, null or 0.
 */
package com.ss.android.lark.openapi.jsapi.entity;

/**
 * A one-time location request of a page.
 */
public class GeoLocationGetParams implements BaseJSModel {
    private boolean useCache;
    private String sceneId;
    private long interval;
    /**
     * Kept as text, so no parsing or range check happens here.
     */
    private String targetAccuracy;

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getTargetAccuracy() {
        return targetAccuracy;
    }

    public void setTargetAccuracy(String targetAccuracy) {
        this.targetAccuracy = targetAccuracy;
    }
}
