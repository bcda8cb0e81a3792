/*
 * toJson writes the four output numbers, then nests the layout's own toJson result under the
 * layout key.
 */
package com.ss.video.rtc.engine.live;

import org.json.JSONException;
import org.json.JSONObject;

/** How a room's streams are mixed for a live broadcast: the output size and the layout. */
public class LiveTranscoding {
    /**
     * Defaults are 360 by 640, a bitrate of 400 and 15 frames per second; toJson writes them
     * unchanged.
     */
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    private Layout layout;

    public static class Layout {
        public String backgroundColor = "#000000";
        /**
         * Starts as an empty object and is put as it is under the regions key.
         */
        public JSONObject regions = new JSONObject();

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("backgroundColor", backgroundColor);
            json.put("regions", regions);
            return json;
        }
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("width", width);
        json.put("height", height);
        json.put("videoBitrate", videoBitrate);
        json.put("videoFramerate", videoFramerate);
        // The layout starts null, so until setLayout gets a layout the JSON carries no layout key
        // at all.
        if (layout != null) {
            json.put("layout", layout.toJson());
        }
        return json;
    }
}
