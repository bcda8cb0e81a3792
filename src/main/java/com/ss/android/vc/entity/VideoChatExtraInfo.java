package com.ss.android.vc.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Extra data pushed with a video chat: a ringing-received notice for another meeting, or the
 * changes inside a meeting (in-meeting data), with the version they bring the meeting to.
 */
public class VideoChatExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type implements EnumInterface {
        UNKNOWN(0),
        IN_MEETING_CHANGED(1),
        RINGING_RECEIVED(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for a number that names no constant.
         */
        public static Type forNumber(int value) {
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    public static class RingingReceivedData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String meetingId;
        public Participant participant;

        @Override
        public String toString() {
            return "{meetingId = " + meetingId + ", participant = " + participant + '}';
        }
    }

    public Type type;
    public RingingReceivedData ringingReceivedData;
    public ActionTime actionTime;
    public List<InMeetingData> inMeetingDatas;
    public long version;

    @Override
    public String toString() {
        return "{type = " + type + ", ringingReceivedData = " + ringingReceivedData + ", inMeetingDatas = "
                + inMeetingDatas + ", version = " + version + '}';
    }
}
