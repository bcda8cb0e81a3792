/*
 * Downlink audio metrics for one stream, turned into JSON for the stream statistics report. The
 * constructor fixes the base fields to audio and down. toJson then adds this class's values under
 * snake_case keys to the object built by StreamStatistics.
 */
package com.ss.video.rtc.engine.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDownStatistics extends StreamStatistics {

    public long stallDuration;
    public long stallCount;
    public double netJitter;
    public double fractionLost;

    public long jitterBufferTs;
    public double averageJitterBufferDelayMs;

    public long maxJitterBufferDelay;

    public double audioLevel;
    public double totalAudioEnergy;

    public long totalDelay;

    public AudioDownStatistics() {
        this.mediaType = "audio";
        this.direction = "down";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The base object already holds media_type and direction, and the keys below are added to
        // it.
        JSONObject json = super.toJson();
        json.put("stall_duration", stallDuration);
        json.put("stall_count", stallCount);
        json.put("net_jitter", netJitter);
        json.put("fraction_lost", fractionLost);
        json.put("jitterbuffer_ts", jitterBufferTs);
        json.put("average_jitter_buffer_delay_ms", averageJitterBufferDelayMs);
        json.put("total_delay", totalDelay);
        json.put("audio_level", audioLevel);
        json.put("total_audio_energy", totalAudioEnergy);
        return json;
    }
}
