/*
 * Models one participant with an id, a host flag, a call status, a device type, an offline reason,
 * its own settings and whether its device rang. Each of the three nested enums maps the SDK's
 * numbers both ways: getNumber gives the number, and forNumber (also reachable as valueOf) turns a
 * number back into a constant or returns null for an unknown one. The boolean fields use
 * boxed-parameter setters, so a null from a parser becomes false.
 */
package com.ss.android.vc.entity;

import java.io.Serializable;

/**
 * One member of a call or meeting, as the SDK reports it. The enums carry the SDK's numbers.
 */
public class Participant implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Status implements EnumInterface {
        UNKNOWN(0),
        ON_THE_CALL(1),
        RINGING(2),
        /**
         * IDLE is the status VideoChatToastMechanism requires for the current user before it shows
         * an end toast.
         */
        IDLE(3),
        CALLING(4);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Forwards to forNumber; for example, valueOf(3) gives IDLE and valueOf(7) gives null.
         */
        public static Status valueOf(int value) {
            return forNumber(value);
        }

        public static Status forNumber(int value) {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }

    public enum DeviceType implements EnumInterface {
        /**
         * Only UNKNOWN is defined, so forNumber returns UNKNOWN for 0 and null for any other
         * number.
         */
        UNKNOWN(0);

        private final int value;

        DeviceType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static DeviceType valueOf(int value) {
            return forNumber(value);
        }

        public static DeviceType forNumber(int value) {
            for (DeviceType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum OfflineReason implements EnumInterface {
        UNKNOWN(0),
        BUSY(1),
        REFUSE(2),
        RING_TIMEOUT(3),
        KICK_OUT(4),
        END(5);

        private final int value;

        OfflineReason(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static OfflineReason valueOf(int value) {
            return forNumber(value);
        }

        public static OfflineReason forNumber(int value) {
            for (OfflineReason reason : values()) {
                if (reason.value == value) {
                    return reason;
                }
            }
            return null;
        }
    }

    private String id;
    private boolean isHost;
    /**
     * Null until it is set, or when forNumber found no match. An == comparison, as in
     * VideoChatToastMechanism, handles null, but a switch on it would throw.
     */
    private Status status;
    private DeviceType deviceType;
    private OfflineReason offlineReason;
    private ParticipantSettings participantSettings;
    private boolean ringingReceived;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns false until setHost(true) runs.
     */
    public boolean is_host() {
        return isHost;
    }

    public void setHost(Boolean host) {
        // Both null and false store false.
        isHost = host != null && host;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public OfflineReason getOfflineReason() {
        return offlineReason;
    }

    public void setOfflineReason(OfflineReason offlineReason) {
        this.offlineReason = offlineReason;
    }

    public ParticipantSettings getParticipantSettings() {
        return participantSettings;
    }

    public void setParticipantSettings(ParticipantSettings participantSettings) {
        this.participantSettings = participantSettings;
    }

    public boolean isRingingReceived() {
        return ringingReceived;
    }

    public void setRingingReceived(Boolean ringingReceived) {
        // Follows the same null-to-false rule: setRingingReceived(null) leaves the field false.
        this.ringingReceived = ringingReceived != null && ringingReceived;
    }

    @Override
    public String toString() {
        // deviceType and ringingReceived are not printed.
        return "{id = " + id + ", isHost = " + isHost + ", status = " + status + ", offlineReason = " + offlineReason
                + ", settings = " + participantSettings + '}';
    }
}
