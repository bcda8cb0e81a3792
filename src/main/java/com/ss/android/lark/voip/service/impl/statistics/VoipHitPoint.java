/*
 * Sends the analytics events of the feedback panel through Statistics. There are three plain
 * events, for opening the panel, closing it and giving a good rating, and one event with
 * parameters for a poor rating.
 */
package com.ss.android.lark.voip.service.impl.statistics;

import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.voip.service.impl.service.VoiceCallFeedback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Analytics events of the feedback panel shown when a voice call ends.
 */
public class VoipHitPoint {

    public static void trackClickFeedback() {
        Statistics.trackEvent("voip_feedback_click");
    }

    public static void trackCloseFeedback() {
        Statistics.trackEvent("voip_feedback_close");
    }

    public static void trackGoodFeedback() {
        Statistics.trackEvent("voip_feedback_good");
    }

    /**
     * Builds the parameters of a poor rating: the call id, whether this user placed the call, each
     * picked tag in list order as its enum name in lower case (HUNG_UP_UNEXPECTEDLY becomes
     * hung_up_unexpectedly), and whether a comment was written.
     */
    public static void trackBadFeedback(String callId, boolean isCaller, List<VoiceCallFeedback.Tag> tags, boolean hasComment) {
        JSONObject params = new JSONObject();
        try {
            params.put("call_id", callId);
            params.put("is_caller", isCaller);
            JSONArray tagNames = new JSONArray();
            for (VoiceCallFeedback.Tag tag : tags) {
                tagNames.put(tag.name().toLowerCase());
            }
            params.put("tags", tagNames);
            params.put("has_comment", hasComment);
        } catch (JSONException ignored) {
        }
        Statistics.trackEventWithParams("voip_feedback_bad", params);
    }
}
