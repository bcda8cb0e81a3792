/*
 * Holds a chatter's status text with its kind, and maps each kind to and from the int that stands
 * for it. Both fields start non-null, as "" and DEFAULT, and the two-argument constructor turns a
 * null argument into those same defaults.
 */
package com.ss.android.lark.chat.entity.chatter;

import java.io.Serializable;

/**
 * The status line a chatter sets, with its kind.
 */
public class ChatterDescription implements Serializable {
    /**
     * Numbers run from 1 to 4, so 0 or any other unlisted number read back through forNumber
     * becomes DEFAULT.
     */
    public enum Type {
        DEFAULT(1),
        BUSINESS(2),
        LEAVE(3),
        MEETING(4);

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
         * Reverse of getNumber. An unknown number gives DEFAULT.
         */
        public static Type forNumber(int value) {
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return DEFAULT;
        }

        /**
         * Overloads the valueOf(String) every enum has; this int form never throws and falls back
         * like forNumber.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        public static Type fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Public and assignable, so only the two-argument constructor replaces null here.
     */
    public String description = "";
    public Type type = Type.DEFAULT;

    public ChatterDescription() {
    }

    public ChatterDescription(String description, Type type) {
        this.description = description == null ? "" : description;
        this.type = type == null ? Type.DEFAULT : type;
    }
}
