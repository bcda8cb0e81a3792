/*
 * Models a call or meeting: its ids, type, end reason, times, participants, vendor, settings, an
 * info string and a recovery flag. Each of the four nested enums maps the SDK's numbers to
 * constants through getNumber and forNumber, and forNumber returns null for an unmatched number.
 * The getZoom* getters and getSdkType all go through readInfo, which parses info with fastjson on
 * every call and pulls one key, so each getter call costs a full parse. Being Serializable, a
 * VideoChat is what MeetingRingingFragment puts in its arguments Bundle.
 */
package com.ss.android.vc.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A call (CALL) or meeting (MEET) as the SDK reports it. The enums carry the SDK's numbers. For a
 * Zoom call the vendor's meeting data travels in {@code info}, a JSON object; the zoom getters read
 * it (null when info is absent or not JSON).
 */
public class VideoChat implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type implements EnumInterface {
        UNKNOWN(0),
        CALL(1),
        MEET(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with an int form that only forwards to
         * forNumber.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for a number that names no constant.
         */
        public static Type forNumber(int value) {
            // Scans values() linearly; for example, forNumber(2) gives MEET and forNumber(3) gives
            // null.
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * VideoChatToastMechanism gives REFUSE, CANCEL, CONNECTION_FAILED and SDK_EXCEPTION their own
     * toasts. It shows the hang-up toast for any other value, null included.
     */
    public enum EndReason implements EnumInterface {
        UNKNOWN_END_REASON(0),
        HANGUP(1),
        CANCEL(2),
        REFUSE(3),
        CONNECTION_FAILED(4),
        SDK_EXCEPTION(5);

        private final int value;

        EndReason(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static EndReason valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for a number that names no constant.
         */
        public static EndReason forNumber(int value) {
            for (EndReason item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    public enum VendorType implements EnumInterface {
        UNKNOWN_VENDOR_TYPE(0),
        ZOOM(1),
        RTC(2);

        private final int value;

        VendorType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static VendorType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for a number that names no constant.
         */
        public static VendorType forNumber(int value) {
            for (VendorType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * SDK_EXCEPTION is 6 here but 5 in EndReason, so numbers from the two enums must not be mixed.
     */
    public enum UpdateVideoChatAction implements EnumInterface {
        UNKNOWN(0),
        ACCEPT(1),
        REFUSE(2),
        CANCEL(3),
        LEAVE(4),
        END(5),
        SDK_EXCEPTION(6),
        RECEIVED_INVITATION(7);

        private final int value;

        UpdateVideoChatAction(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static UpdateVideoChatAction valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for a number that names no constant.
         */
        public static UpdateVideoChatAction forNumber(int value) {
            for (UpdateVideoChatAction item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    private String id;
    private String hostId;
    /**
     * The field, getter and setter all use the spelling groudId, while toString prints it under
     * the label groupId.
     */
    private String groudId;
    /**
     * JSON text that readInfo parses; when it is null, empty or not JSON, every info getter
     * returns null.
     */
    private String info;
    private String inviteId;
    /**
     * type and vendorType start at their UNKNOWN constants, so a fresh object never reports null
     * for them, although setType(null) or setVendorType(null) still stores null. endReason has no
     * default and stays null until set.
     */
    private Type type = Type.UNKNOWN;
    private EndReason endReason;
    private ActionTime actionTime;
    /**
     * Stored as passed; VideoChatToastMechanism iterates this list and returns early when it is
     * null.
     */
    private List<Participant> participants;
    private VendorType vendorType = VendorType.UNKNOWN_VENDOR_TYPE;
    private VideoChatSettings videoChatSettings;
    private boolean isOfflineRecovery;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getGroudId() {
        return groudId;
    }

    public void setGroudId(String groudId) {
        this.groudId = groudId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public EndReason getEndReason() {
        return endReason;
    }

    public void setEndReason(EndReason endReason) {
        this.endReason = endReason;
    }

    public ActionTime getActionTime() {
        return actionTime;
    }

    public void setActionTime(ActionTime actionTime) {
        this.actionTime = actionTime;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public VendorType getVendorType() {
        return vendorType;
    }

    public void setVendorType(VendorType vendorType) {
        this.vendorType = vendorType;
    }

    public VideoChatSettings getVideoChatSettings() {
        return videoChatSettings;
    }

    public void setVideoChatSettings(VideoChatSettings videoChatSettings) {
        this.videoChatSettings = videoChatSettings;
    }

    public boolean isOfflineRecovery() {
        return isOfflineRecovery;
    }

    public void setIsOfflineRecovery(boolean isOfflineRecovery) {
        this.isOfflineRecovery = isOfflineRecovery;
    }

    public String getZoomMeetNumber() {
        return readInfo("meeting_no");
    }

    public String getZoomPwd() {
        return readInfo("password");
    }

    public String getZoomUserId() {
        return readInfo("user_id");
    }

    public String getZoomUserToken() {
        return readInfo("user_token");
    }

    /**
     * The media vendor of a call as its info names it ("zoom", "byteRTC"); null when it names none.
     */
    public String getSdkType() {
        return readInfo("sdk_type");
    }

    public String getZoomZak() {
        return readInfo("zak");
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so no parse is tried then. For example, with
     * info {"meeting_no":"123"}, readInfo("meeting_no") gives "123" and readInfo("zak") gives null
     * because that key is absent.
     */
    private String readInfo(String key) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            // parseObject throws a runtime exception on malformed text, and the catch turns that
            // into null instead of letting it reach the caller. The null check covers parseObject
            // returning no object.
            JSONObject jsonObject = JSON.parseObject(info);
            return jsonObject == null ? null : jsonObject.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // info, inviteId, actionTime, the settings and the recovery flag are left out of the log
        // text.
        return "{id = " + id + ", type = " + type + ", vendorType = " + vendorType + ", hostId = " + hostId
                + ", groupId = " + groudId + ", endReason = " + endReason + ", participants = " + participants + '}';
    }
}
