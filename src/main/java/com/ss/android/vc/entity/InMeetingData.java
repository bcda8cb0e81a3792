/*
 * Describes one in-meeting change for a meeting: a Type tag plus one nullable payload object for
 * each kind of change. A reader checks getType and then calls the matching getter; nothing in this
 * class checks that the payload set matches the type. Every nested payload is Serializable as
 * well, so a whole instance can be written to a Bundle or Intent.
 */
package com.ss.android.vc.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One change inside a meeting: participants changed, host transferred, all microphones muted,
 * screen sharing or settings changed. Only the block of its type is set.
 */
public class InMeetingData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each constant carries its SDK number. A new constant needs a number not already used,
     * because valueOf returns the first match.
     */
    public enum Type implements EnumInterface {
        UNKNOWN(0),
        PARTICIPANTS_CHANGED(1),
        HOST_TRANSFERRED(2),
        ALL_MICROPHONE_MUTED(3),
        UNMUTE_CAMERA_CONFIRMED(4);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Scans values() linearly and returns null for an unknown number; for example, valueOf(9)
         * gives null. Callers must null-check the result before switching on it, because a switch
         * on null throws NullPointerException.
         */
        public static Type valueOf(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Payload of a host change: the id of the participant who is now host.
     */
    public static class HostTransferredData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String hostId;

        public String getHostId() {
            return hostId;
        }

        public void setHostId(String hostId) {
            this.hostId = hostId;
        }
    }

    public static class AllMicrophoneMutedData implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean isMuted;

        public boolean isMuted() {
            return isMuted;
        }

        /**
         * The boxed parameter lets a parser pass null, which stores false; only a true value
         * stores true.
         */
        public void setMuted(Boolean isMuted) {
            this.isMuted = isMuted != null && isMuted;
        }
    }

    /**
     * Payload holding the participant list after a change; the list reference is stored as passed,
     * not copied.
     */
    public static class ParticipantsChangedData implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<Participant> participants;

        public List<Participant> getParticipants() {
            return participants;
        }

        public void setParticipants(List<Participant> participants) {
            this.participants = participants;
        }
    }

    /**
     * Payload saying whether screen sharing is on and which participant shares; setSharing maps
     * null to false, like setMuted.
     */
    public static class ScreenSharedData implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean isSharing;
        private String participantId;

        public boolean isSharing() {
            return isSharing;
        }

        public void setSharing(Boolean isSharing) {
            this.isSharing = isSharing != null && isSharing;
        }

        public String getParticipantId() {
            return participantId;
        }

        public void setParticipantId(String participantId) {
            this.participantId = participantId;
        }
    }

    /**
     * Payload holding the meeting's settings after a change.
     */
    public static class SettingsChangedData implements Serializable {
        private static final long serialVersionUID = 1L;
        private VideoChatSettings videoChatSettings;

        public VideoChatSettings getVideoChatSettings() {
            return videoChatSettings;
        }

        public void setVideoChatSettings(VideoChatSettings videoChatSettings) {
            this.videoChatSettings = videoChatSettings;
        }
    }

    private String meetingId;
    /**
     * Null when no setter ran or when Type.valueOf found no match for the pushed number.
     */
    private Type type;
    private HostTransferredData hostTransferredData;
    private AllMicrophoneMutedData allMicrophoneMutedData;
    private ParticipantsChangedData participantsChangedData;
    private ScreenSharedData screenSharedData;
    private SettingsChangedData settingsChangedData;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public HostTransferredData getHostTransferredData() {
        return hostTransferredData;
    }

    public void setHostTransferredData(HostTransferredData hostTransferredData) {
        this.hostTransferredData = hostTransferredData;
    }

    public AllMicrophoneMutedData getAllMicrophoneMutedData() {
        return allMicrophoneMutedData;
    }

    public void setAllMicrophoneMutedData(AllMicrophoneMutedData allMicrophoneMutedData) {
        this.allMicrophoneMutedData = allMicrophoneMutedData;
    }

    public ParticipantsChangedData getParticipantsChangedData() {
        return participantsChangedData;
    }

    public void setParticipantsChangedData(ParticipantsChangedData participantsChangedData) {
        this.participantsChangedData = participantsChangedData;
    }

    public ScreenSharedData getScreenSharedData() {
        return screenSharedData;
    }

    public void setScreenSharedData(ScreenSharedData screenSharedData) {
        this.screenSharedData = screenSharedData;
    }

    public SettingsChangedData getSettingsChangedData() {
        return settingsChangedData;
    }

    public void setSettingsChangedData(SettingsChangedData settingsChangedData) {
        this.settingsChangedData = settingsChangedData;
    }

    @Override
    public String toString() {
        // Only the id and type are logged; the payloads are left out.
        return "{meetingId = " + meetingId + ", type = " + type + '}';
    }
}
