/*
 * Builds one join result from the server's JSON in fromJson, which fills each field and both
 * lists, and toString prints the result for logs. The lists are created with the object, so a
 * reply without clients or streams leaves them empty rather than null.
 */
package com.ss.video.rtc.engine.event.signaling;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a join (or a reconnect): the room, the local user, the session, the users
 * in the room and the streams they publish.
 */
public class JoinRoomSuccessEvent {

    public String room;
    public String user;
    public String session;
    /**
     * fromJson copies this same value into session, so both fields hold the session id.
     */
    public String sessionId;
    public long elapsed;
    /**
     * Comes from the caller's argument, not from the JSON.
     */
    public boolean isRejoin;
    public List<String> clientIds = new ArrayList<>();
    public List<Stream> streams = new ArrayList<>();

    /**
     * roomId, clientId and sessionId are required; "clients" and "streams" may be absent (an empty
     * room). A stream may be subscribed unless it says "canSubscribe": false.
     */
    public static JoinRoomSuccessEvent fromJson(boolean isRejoin, JSONObject data) throws JSONException {
        JoinRoomSuccessEvent ev = new JoinRoomSuccessEvent();
        ev.isRejoin = isRejoin;
        // getString throws JSONException when a key is missing, so a reply without roomId,
        // clientId or sessionId yields no event at all.
        ev.room = data.getString("roomId");
        ev.user = data.getString("clientId");
        ev.sessionId = data.getString("sessionId");
        ev.session = ev.sessionId;
        // optLong gives 0 when elapsed is absent or not a number.
        ev.elapsed = data.optLong("elapsed");
        JSONArray clients = data.optJSONArray("clients");
        if (clients != null) {
            for (int i = 0; i < clients.length(); i++) {
                ev.clientIds.add(clients.getString(i));
            }
        }
        JSONArray streams = data.optJSONArray("streams");
        if (streams != null) {
            for (int i = 0; i < streams.length(); i++) {
                JSONObject item = streams.getJSONObject(i);
                Stream stream = new Stream();
                // With null as the fallback, an absent streamId or clientId stays null instead of
                // becoming empty text.
                stream.streamId = item.optString("streamId", null);
                stream.userId = item.optString("clientId", null);
                // optBoolean gives false for an absent flag, so a stream entry without an audio
                // key counts as having no audio.
                stream.audio = item.optBoolean("audio");
                stream.video = item.optBoolean("video");
                stream.screen = item.optBoolean("screen");
                stream.data = item.optBoolean("data");
                stream.canSubscribe = item.optBoolean("canSubscribe", true);
                // Null when attributes is absent or is not a JSON object.
                stream.attributes = item.optJSONObject("attributes");
                ev.streams.add(stream);
            }
        }
        return ev;
    }

    @Override
    public String toString() {
        return "JoinRoomSuccessEvent{room='" + room + "', user='" + user + "', sessionId='" + sessionId
                + "', elapsed=" + elapsed + ", isRejoin=" + isRejoin + ", clientIds=" + clientIds
                + ", streams=" + streams + '}';
    }

    public static class Stream {
        public String streamId;
        public String userId;
        public boolean audio;
        public boolean video;
        public boolean screen;
        public boolean data;
        public boolean canSubscribe;
        public JSONObject attributes;

        @Override
        public String toString() {
            // Leaves out the data flag and the attributes.
            return "Stream{streamId='" + streamId + "', userId='" + userId + "', audio=" + audio + ", video=" + video
                    + ", screen=" + screen + ", canSubscribe=" + canSubscribe + '}';
        }
    }
}
