/*
 * Carries the server's confirmation that a room was left: the room id, the session id and a
 * timestamp, all printed by toString for logging.
 */
package com.ss.video.rtc.engine.event.signaling;

public class LeaveRoomSuccessEvent {
    public String roomId;
    public String sessionId;
    public long timestamp;

    public LeaveRoomSuccessEvent(String roomId, String sessionId, long timestamp) {
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "LeaveRoomSuccessEvent{roomId='" + roomId + "', sessionId='" + sessionId + "', timestamp=" + timestamp + "}";
    }
}
