/*
 * Holds six integer video-chat limits and heartbeat settings behind named getters and setters.
 * Each setter stores 0 for a null argument. The two Long setters narrow with intValue, so a value
 * above Integer.MAX_VALUE keeps only its low 32 bits; for example, 4294967297L becomes 1.
 */
package com.ss.android.lark.videochat.entity;

public class VideoChatConfig {
    /**
     * Each field has exactly one setter and one getter, and their names differ. For example,
     * setRtcMaxParticipantCount writes the value that getMaxMeetingParticipantCount reads.
     */
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int fourthValue;
    private int fifthValue;
    private int sixthValue;

    public int getMaxParticipantCount() {
        return firstValue;
    }

    public void setMaxParticipantCount(Integer firstValue) {
        this.firstValue = firstValue == null ? 0 : firstValue;
    }

    public int getMaxMeetingParticipantCount() {
        return secondValue;
    }

    public void setRtcMaxParticipantCount(Integer secondValue) {
        this.secondValue = secondValue == null ? 0 : secondValue;
    }

    public int getMeetHeartbeatInterval() {
        return thirdValue;
    }

    public void setMeetingHeartbeatCycle(Integer thirdValue) {
        this.thirdValue = thirdValue == null ? 0 : thirdValue;
    }

    public int getMeetHeartbeatTimeout() {
        return fourthValue;
    }

    public void setMeetingHeartbeatExpiredTime(Long fourthValue) {
        this.fourthValue = fourthValue == null ? 0 : fourthValue.intValue();
    }

    public int getCallHeartbeatInterval() {
        return fifthValue;
    }

    public void setCallHeartbeatCycle(Integer fifthValue) {
        this.fifthValue = fifthValue == null ? 0 : fifthValue;
    }

    public int getCallHeartbeatTimeout() {
        return sixthValue;
    }

    public void setCallHeartbeatExpiredTime(Long sixthValue) {
        this.sixthValue = sixthValue == null ? 0 : sixthValue.intValue();
    }
}
