/*
 * Bean holding a cache flag, an interval, and scene and response ids. As a BaseJSModel it can be a
 * handler's type argument, in which case OpenApiManager parses the call's JSON into it.
 */
package com.ss.android.lark.openapi.jsapi.entity;

public class GeoLocationStartParams implements BaseJSModel {
    boolean useCache;
    long interval;
    String sceneId;
    String responseId;

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }
}
