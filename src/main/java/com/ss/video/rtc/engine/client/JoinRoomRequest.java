/*
 * Plain mutable holder for the parameters of a room join, whose public fields are set directly.
 * toString prints every field, labelling the room and user as "room" and "user".
 */
package com.ss.video.rtc.engine.client;

public class JoinRoomRequest {
    public String appId;
    public String token;
    public String roomName;
    public String userId;
    public int clientRole;
    public String optionInfo;
    public String session;
    public static class Builder{

    }

    @Override
    public String toString() {
        return "JoinRoomRequest{" +
                "appId='" + appId + '\'' +
                ", token='" + token + '\'' +
                ", room='" + roomName + '\'' +
                ", user='" + userId + '\'' +
                ", clientRole=" + clientRole +
                ", optionInfo='" + optionInfo + '\'' +
                ", session='" + session + '\'' +
                '}';
    }
}
