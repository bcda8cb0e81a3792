package com.ss.android.vc.business.bytertc.meeting.manage;

import com.ss.android.vc.entity.EnumInterface;

/**
 * What the host of a meeting does to a participant (or to all): mute camera or microphone, mute
 * every microphone, remove, hand over the host. The actions carry the SDK's numbers.
 */
public class HostManageRequest {

    public enum Action implements EnumInterface {
        UNKNOWN(0),
        MUTE_CAMERA(1),
        MUTE_MICROPHONE(2),
        MUTE_ALL_MICROPHONE(3),
        KICK_OUT_PARTICIPANT(4),
        TRANSFER_HOST(5);

        private final int value;

        Action(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }
    }

    private Action action;
    private boolean isMuted;
    private String meetingId;
    private String participantId;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    @Override
    public String toString() {
        return "{action = " + action + ", isMuted = " + isMuted + ", meetingId = " + meetingId
                + ", participantId = " + participantId + '}';
    }
}
