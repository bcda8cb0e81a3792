/*
 * Base for per-stream metrics: subclasses set mediaType and direction, call toJson here, then add
 * their own keys to the returned object.
 */
package com.ss.video.rtc.engine.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamStatistics {

    /**
     * media type, e.g. audio
     */
    public String mediaType;

    /**
     * up or down
     */
    public String direction;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("media_type", mediaType);
        json.put("direction", direction);
        return json;
    }
}
