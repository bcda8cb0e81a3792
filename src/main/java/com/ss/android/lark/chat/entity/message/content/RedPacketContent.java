/*
 * Describes the body of a red packet message: its id, subject, packet type and two flags, clicked
 * and expired. The nested Type enum maps each packet kind to a number and back. type starts at
 * UNKNOWN and both flags start at false.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "RedPacketContent")
public class RedPacketContent extends Content {
    public enum Type {
        UNKNOWN(0),
        P2P(1),
        GROUP_FIX(2),
        GROUP_RANDOM(3);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives UNKNOWN.
         */
        public static Type forNumber(int value) {
            // Linear scan; for example, 3 gives GROUP_RANDOM, while 0 or 4 give UNKNOWN.
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }

        /**
         * Overloads the built-in valueOf(String) by parameter type; it and fromValue only forward
         * to forNumber.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        public static Type fromValue(int value) {
            return forNumber(value);
        }
    }

    private String redPacketId;
    private String subject;
    private Type type = Type.UNKNOWN;
    /**
     * clicked and expired are independent; nothing here stops both from being true or resets one
     * when the other changes.
     */
    private boolean clicked;
    private boolean expired;

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
