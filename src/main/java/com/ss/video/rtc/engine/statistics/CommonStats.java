package com.ss.video.rtc.engine.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a peer connection's report says of the connection as a whole, added to each stream's
 * report: the transport's round trip time and the local address in use.
 */
public class CommonStats {
    public double currentRoundTripTime;
    public String localAddress;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("current_round_trip_time", currentRoundTripTime);
        if (localAddress != null) {
            json.put("local_address", localAddress);
        }
        return json;
    }
}
