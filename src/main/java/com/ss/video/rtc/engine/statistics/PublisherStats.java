/*
 * Groups three report parts that a collector fills field by field; the audio and video parts each
 * add their own keys to the JSON their superclass writes.
 */
package com.ss.video.rtc.engine.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** The sending side's figures of one sample: audio and video sent, and the connection's. */
public class PublisherStats {
    /**
     * final and created with the object, so none of the three parts is ever null.
     */
    public final AudioStats audioStats = new AudioStats();
    public final VideoStats videoStats = new VideoStats();
    public final CommonStats commonStats = new CommonStats();

    public static class AudioStats extends AudioUpStatistics {
        public long bytesSent;

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = super.toJson();
            json.put("bytes_sent", bytesSent);
            return json;
        }
    }

    public static class VideoStats extends StreamStatistics {
        public long bytesSent;
        public long framesEncoded;

        public VideoStats() {
            // Sets the inherited mediaType and direction to video and up when the part is built.
            this.mediaType = "video";
            this.direction = "up";
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = super.toJson();
            json.put("bytes_sent", bytesSent);
            json.put("frames_encoded", framesEncoded);
            return json;
        }
    }
}
