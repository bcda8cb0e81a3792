/*
 * Groups three report parts that a collector fills field by field; the audio and video parts each
 * add their own keys to the JSON their superclass writes.
 */
package com.ss.video.rtc.engine.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** The receiving side's figures of one sample: audio and video received, and the connection's. */
public class SubscriberStats {
    /**
     * final and created with the object, so none of the three parts is ever null.
     */
    public final AudioStats audioStats = new AudioStats();
    public final VideoStats videoStats = new VideoStats();
    public final CommonStats commonStats = new CommonStats();

    public static class AudioStats extends AudioDownStatistics {
        public long bytesReceived;
        /**
         * The collector sets this to lost packets over received plus lost, a fraction from 0 to 1
         * rather than a percent.
         */
        public double packetLossRate;

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = super.toJson();
            json.put("bytes_received", bytesReceived);
            json.put("packet_loss_rate", packetLossRate);
            return json;
        }
    }

    public static class VideoStats extends StreamStatistics {
        public long bytesReceived;
        public long stallCount;
        public long stallTotalTime;

        public VideoStats() {
            // Sets the inherited mediaType and direction to video and down when the part is built.
            this.mediaType = "video";
            this.direction = "down";
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = super.toJson();
            json.put("bytes_received", bytesReceived);
            json.put("stall_count", stallCount);
            json.put("stall_total_time", stallTotalTime);
            return json;
        }
    }
}
