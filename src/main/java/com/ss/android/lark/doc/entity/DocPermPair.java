package com.ss.android.lark.doc.entity;

import java.io.Serializable;

/**
 * A permission to set on a doc a message links to: the message (doc) id and what the chat may do
 * with it.
 */
public class DocPermPair implements Serializable {
    public enum PermType {
        READ(1),
        EDIT(2);

        private final int number;

        PermType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** The type with this number; null for a number no type has. */
        public static PermType forNumber(int number) {
            for (PermType type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            return null;
        }
    }

    private final String messageId;
    private final PermType perm;

    public DocPermPair(String messageId, PermType perm) {
        this.messageId = messageId;
        this.perm = perm;
    }

    public String getMessageId() {
        return messageId;
    }

    public PermType getPerm() {
        return perm;
    }
}
