/*
 * Pairs a meeting id with one participant's settings object as a plain holder; both fields stay
 * null until set. toString prints both for logs, and the settings appear through their own
 * toString.
 */
package com.ss.android.vc.business.bytertc.meeting.manage;

import com.ss.android.vc.entity.ParticipantSettings;

/**
 * A participant's own camera and microphone settings for a meeting.
 */
public class ParticipantSettingRequest {
    private String meetingId;
    private ParticipantSettings participantSettings;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public ParticipantSettings getParticipantSettings() {
        return participantSettings;
    }

    public void setParticipantSettings(ParticipantSettings participantSettings) {
        this.participantSettings = participantSettings;
    }

    @Override
    public String toString() {
        return "{meetingId = " + meetingId + ", settings = " + participantSettings + '}';
    }
}
