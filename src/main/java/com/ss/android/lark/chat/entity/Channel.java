/*
 * Names a message's channel as a kind plus an id, with value equality over both so channels can be
 * compared or used as map keys. The nested Type maps integer codes to kinds and falls back to
 * UNKNOWN for codes it does not know.
 */
package com.ss.android.lark.chat.entity;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * Where a message lives: a chat, a doc or an email thread, with that channel's id.
 */
public class Channel implements Serializable {
    public enum Type {
        UNKNOWN(0),
        CHAT(1),
        EMAIL(2),
        DOC(3);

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
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }

        /**
         * Overloads the enum's built-in valueOf(String), which matches constant names and throws
         * on an unknown name; this int form never throws.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        public static Type fromValue(int value) {
            return forNumber(value);
        }
    }

    private Type type;
    private String id;

    /**
     * Leaves type and id null; type is not UNKNOWN until set.
     */
    public Channel() {
    }

    public Channel(Type type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Channel)) {
            return false;
        }
        Channel other = (Channel) o;
        return type == other.type && TextUtils.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Uses the enum's identity-based hash, so the value is stable only within one process; it
        // agrees with equals because equal channels share the same enum constant and an equal id.
        return (id == null ? 0 : id.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
