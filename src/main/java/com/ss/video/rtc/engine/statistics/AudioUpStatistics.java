/*
 * Uplink audio metrics for one stream. The constructor fixes the base fields to audio and up, and
 * toJson adds round-trip time, loss and audio levels to the base JSON object.
 */
package com.ss.video.rtc.engine.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUpStatistics extends StreamStatistics {

    public long rtt;
    public double fractionLost;
    public long totalPackets;

    public double audioLevel;
    public double totalAudioEnergy;

    public AudioUpStatistics() {
        this.mediaType = "audio";
        this.direction = "up";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("rtt", rtt);
        json.put("fraction_lost", fractionLost);
        json.put("audio_level", audioLevel);
        json.put("total_audio_energy", totalAudioEnergy);
        return json;
    }
}
