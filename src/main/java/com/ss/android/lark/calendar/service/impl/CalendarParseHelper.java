/*
 * Parses the bytes as UTF-8 JSON and copies named keys into the CalendarContent given at
 * construction, writing into that object and returning nothing. Missing keys fall back to empty
 * strings or 0, and meeting rooms are joined into one string.
 */
package com.ss.android.lark.calendar.service.impl;

import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import okio.ByteString;

/**
 * Fills a CalendarContent from the payload of a card of a version before V3: a JSON object whose
 * keys are named like the fields of the V3 event card.
 */
public class CalendarParseHelper {
    private static final String TAG = "CalendarParseHelper";

    /**
     * The helper writes into this object in place; the caller keeps the same reference and reads
     * the filled fields from it.
     */
    private final CalendarContent content;

    public CalendarParseHelper(CalendarContent content) {
        this.content = content;
    }

    public void parsePayload(ByteString payload) {
        // A null or zero-length payload leaves content as it was, with no fields reset.
        if (payload == null || payload.size() == 0) {
            return;
        }
        try {
            // Only this constructor can throw JSONException here, as the opt calls below never do,
            // so a malformed payload or a JSON array leaves every field of content unchanged.
            JSONObject json = new JSONObject(payload.string(Charset.forName("UTF-8")));
            // A missing string key is stored as "", not left as it was, so the keys present in the
            // payload decide every field below.
            content.setSummary(json.optString("summary", ""));
            content.setLocation(json.optString("location", ""));
            content.setDescription(json.optString("description", ""));
            content.setrRule(json.optString("rrule", ""));
            content.setEventKey(json.optString("event_key", ""));
            content.setCalendarId(json.optString("calendar_id", ""));
            // A missing number key gives 0 for original_time and attendee_count.
            content.setOriginalTime(json.optLong("original_time"));
            content.setAttendeeCount(json.optInt("attendee_count"));
            // Absent or empty, the meeting room of content is left as it was. Otherwise entries
            // are joined with ", ", e.g. ["A", "B"] becomes "A, B".
            JSONArray rooms = json.optJSONArray("meeting_rooms");
            if (rooms != null && rooms.length() > 0) {
                StringBuilder meetingRooms = new StringBuilder();
                for (int i = 0; i < rooms.length(); i++) {
                    // The separator goes before every entry but the first, so no trailing comma is
                    // left.
                    if (i > 0) {
                        meetingRooms.append(", ");
                    }
                    meetingRooms.append(rooms.optString(i));
                }
                content.setMeetingRoom(meetingRooms.toString());
            }
        } catch (JSONException e) {
            // The failure is logged, not thrown, so callers cannot tell a bad payload from an
            // empty one.
            Log.e(TAG, "calendar card payload is not a JSON object", e);
        }
    }
}
