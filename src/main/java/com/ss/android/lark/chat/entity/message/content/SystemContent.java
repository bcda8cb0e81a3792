/*
 * Holds a system message as a template with {name} placeholders, the values for those
 * placeholders, a message type, and ids and data for calls. getFormattedContent and
 * getTelephoneSystemFormattedContent each build a new string from the template and contents, and
 * they leave the stored fields unchanged. The three is-checks sort the type into the
 * USER_CALL_E2EE_VOICE, VC_CALL and HONGBAO groups. The voIP, vc and chatter extra fields are only
 * stored here, and no method in this class reads them.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * A system message: a template with {name} placeholders and the values to fill in, some of which link to users or pages.
 */
@JSONType(typeName = "SystemContent")
public class SystemContent extends Content {
    /**
     * The numbers run from 0 to 32 with no gaps, one per constant, in declaration order.
     */
    public enum SystemMessageType {
        UNKNOWN_SYSTEM_TYPE(0),
        USER_MODIFY_GROUP_NAME(1),
        USER_START_GROUP(2),
        USER_START_GROUP_AND_INVITE(3),
        USER_INVITE_OTHERS_JOIN(4),
        USER_QUIT_GROUP(5),
        USER_REMOVE_OTHERS(6),
        SYSTEM_WELCOME_USER(7),
        DERIVE_FROM_P2P_CHAT(8),
        USER_JOIN_VIA_SHARE(9),
        TRANSFER_GROUP_CHAT_OWNER_AND_QUIT(10),
        USER_SYNC_MESSAGE(11),
        USER_INVITE_OTHERS_JOIN_CRYPTO_CHAT(12),
        USER_START_CRYPTO_GROUP_AND_INVITE(13),
        USER_JOIN_VIA_QR_CODE(14),
        USER_SHARE_DOC_PERMISSION(15),
        USER_CHANGE_DOC_PERMISSION(16),
        USER_SHARE_DOC_FOLDER(17),
        USER_CHECK_OTHERS_TELEPHONE(18),
        USER_CALL_E2EE_VOICE_DURATION(19),
        USER_CALL_E2EE_VOICE_ON_CANCELL(20),
        USER_CALL_E2EE_VOICE_ON_MISSING(21),
        USER_CALL_E2EE_VOICE_WHEN_OCCUPY(22),
        USER_CALL_E2EE_VOICE_WHEN_REFUSED(23),
        VC_CALL_HOST_CANCEL(24),
        VC_CALL_PARTI_BUSY(25),
        VC_CALL_PARTI_CANCEL(26),
        VC_CALL_PARTI_NO_ANSWER(27),
        VC_CALL_DURATION(28),
        OTHER_GRAB_MY_HONGBAO(29),
        LAST_HONGBAO_IS_GRABBED(30),
        // The chat window's red packet rows: the user grabbed someone's packet; the user's packet was not sent.
        GRAB_OTHER_HONGBAO(31),
        SEND_HONGBAO_MESSAGE_FAILED(32);

        private final int value;

        SystemMessageType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives UNKNOWN_SYSTEM_TYPE.
         */
        public static SystemMessageType forNumber(int value) {
            // Linear scan of values(); for example, 28 gives VC_CALL_DURATION, while 33 or -1 give
            // UNKNOWN_SYSTEM_TYPE.
            for (SystemMessageType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN_SYSTEM_TYPE;
        }

        /**
         * Overloads the built-in valueOf(String) by parameter type; both it and fromValue forward
         * to forNumber.
         */
        public static SystemMessageType valueOf(int value) {
            return forNumber(value);
        }

        public static SystemMessageType fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Starts as "" rather than null, and both formatting methods also treat a null template as "".
     */
    private String messageTemplate = "";
    private SystemMessageType type = SystemMessageType.UNKNOWN_SYSTEM_TYPE;
    /**
     * Maps a placeholder name, written without braces, to its text; a key name fills each {name}
     * in the template.
     */
    private Map<String, String> contents = new HashMap<>();
    /**
     * Kept alongside contents; neither formatting method reads it.
     */
    private Map<String, SystemContentValue> systemContents = new HashMap<>();
    private String voIPFromId;
    private String voIPToId;
    private String voIpTriggerId;
    private String vcFromId;
    private String vcToId;
    /**
     * Starts at 0 and is stored as given, with no unit fixed here.
     */
    private long vcDurationTime;
    private String vcMeetingId;
    private String vcPasscode;
    private SystemContentChatterExtra chatterExtra;

    /**
     * The template with every {name} replaced by its value; unknown placeholders stay.
     */
    public String getFormattedContent() {
        // Java strings are immutable, so each replacement makes a new string and messageTemplate
        // itself never changes.
        String text = messageTemplate == null ? "" : messageTemplate;
        // A null or empty contents map returns the template as it is.
        if (contents != null) {
            for (Map.Entry<String, String> entry : contents.entrySet()) {
                // A null value blanks its placeholder, so "{a} left" with a mapped to null gives "
                // left".
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Each entry replaces every occurrence of its placeholder, and quoteReplacement
                // keeps any $ or backslash in a value literal. For example, "{a} joined {b}" with
                // a mapped to X and b to Y gives "X joined Y".
                text = text.replaceAll("\\{" + entry.getKey() + "\\}", Matcher.quoteReplacement(value));
            }
        }
        return text;
    }

    /**
     * For the "checked your phone number" message: the callee's placeholder gets the given at tag,
     * every other placeholder its value.
     */
    public String getTelephoneSystemFormattedContent(String chatterId, String chatterName, String atTag) {
        String text = messageTemplate == null ? "" : messageTemplate;
        if (contents != null) {
            for (Map.Entry<String, String> entry : contents.entrySet()) {
                // Only the to_chatters key is swapped for atTag; other keys keep their contents
                // values. For example, "{from} viewed {to_chatters}" with from mapped to X gives
                // "X viewed " followed by atTag.
                String value = "to_chatters".equals(entry.getKey()) ? atTag : entry.getValue();
                // A null atTag or null value blanks the placeholder rather than writing the text
                // null.
                text = text.replaceAll("\\{" + entry.getKey() + "\\}", Matcher.quoteReplacement(value == null ? "" : value));
            }
        }
        return text;
    }

    public boolean isVoIPSystemMessage() {
        // type must not be null here, because a switch on a null enum throws NullPointerException;
        // the == checks in isRedPackSystemMessage just give false instead.
        switch (type) {
            // True for the five USER_CALL_E2EE_VOICE types, numbers 19 to 23.
            case USER_CALL_E2EE_VOICE_DURATION:
            case USER_CALL_E2EE_VOICE_ON_CANCELL:
            case USER_CALL_E2EE_VOICE_ON_MISSING:
            case USER_CALL_E2EE_VOICE_WHEN_OCCUPY:
            case USER_CALL_E2EE_VOICE_WHEN_REFUSED:
                return true;
            default:
                return false;
        }
    }

    public boolean isVCSystemMessage() {
        switch (type) {
            // True for the five VC_CALL types, numbers 24 to 28; any other type gives false.
            case VC_CALL_HOST_CANCEL:
            case VC_CALL_PARTI_BUSY:
            case VC_CALL_PARTI_CANCEL:
            case VC_CALL_PARTI_NO_ANSWER:
            case VC_CALL_DURATION:
                return true;
            default:
                return false;
        }
    }

    public boolean isRedPackSystemMessage() {
        // True for the four HONGBAO types, numbers 29 to 32; a null type gives false.
        return type == SystemMessageType.OTHER_GRAB_MY_HONGBAO || type == SystemMessageType.LAST_HONGBAO_IS_GRABBED
                || type == SystemMessageType.GRAB_OTHER_HONGBAO || type == SystemMessageType.SEND_HONGBAO_MESSAGE_FAILED;
    }

    public String getMessageTemplate() {
        return messageTemplate;
    }

    public void setMessageTemplate(String messageTemplate) {
        this.messageTemplate = messageTemplate;
    }

    public SystemMessageType getType() {
        return type;
    }

    public void setType(SystemMessageType type) {
        this.type = type;
    }

    public Map<String, String> getContents() {
        return contents;
    }

    /**
     * Stores the map given, so null is allowed here, and both formatting methods then return the
     * bare template.
     */
    public void setContents(Map<String, String> contents) {
        this.contents = contents;
    }

    public Map<String, SystemContentValue> getSystemContents() {
        return systemContents;
    }

    public void setSystemContents(Map<String, SystemContentValue> systemContents) {
        this.systemContents = systemContents;
    }

    public String getVoIPFromId() {
        return voIPFromId;
    }

    public void setVoIPFromId(String voIPFromId) {
        this.voIPFromId = voIPFromId;
    }

    public String getVoIPToId() {
        return voIPToId;
    }

    public void setVoIPToId(String voIPToId) {
        this.voIPToId = voIPToId;
    }

    public String getVoIpTriggerId() {
        return voIpTriggerId;
    }

    public void setVoIpTriggerId(String voIpTriggerId) {
        this.voIpTriggerId = voIpTriggerId;
    }

    public String getVcFromId() {
        return vcFromId;
    }

    public void setVcFromId(String vcFromId) {
        this.vcFromId = vcFromId;
    }

    public String getVcToId() {
        return vcToId;
    }

    public void setVcToId(String vcToId) {
        this.vcToId = vcToId;
    }

    public long getVcDurationTime() {
        return vcDurationTime;
    }

    public void setVcDurationTime(long vcDurationTime) {
        this.vcDurationTime = vcDurationTime;
    }

    public String getVcMeetingId() {
        return vcMeetingId;
    }

    public void setVcMeetingId(String vcMeetingId) {
        this.vcMeetingId = vcMeetingId;
    }

    public String getVcPasscode() {
        return vcPasscode;
    }

    public void setVcPasscode(String vcPasscode) {
        this.vcPasscode = vcPasscode;
    }

    public SystemContentChatterExtra getChatterExtra() {
        return chatterExtra;
    }

    public void setChatterExtra(SystemContentChatterExtra chatterExtra) {
        this.chatterExtra = chatterExtra;
    }
}
