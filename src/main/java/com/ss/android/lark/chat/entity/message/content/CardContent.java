/*
 * Describes the body of a card message as a card type plus rich text. type starts at UNKNOWN_TYPE
 * and richText at null, and each changes only through its setter.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;
import com.ss.android.lark.chat.entity.richtext.RichText;

@JSONType(typeName = "CardContent")
public class CardContent extends Content {
    public enum Type {
        UNKNOWN_TYPE(0),
        TEXT(1),
        VOTE(2),
        VCHAT(3);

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
         * Reverse of getNumber. An unknown number gives UNKNOWN_TYPE.
         */
        public static Type forNumber(int value) {
            // Linear scan of values(); for example, 2 gives VOTE, while 0 and any number above 3
            // give UNKNOWN_TYPE, so a stored 0 and an unknown number look the same after
            // conversion.
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN_TYPE;
        }

        /**
         * Overloads the built-in valueOf(String) by parameter type and only forwards to forNumber.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        public static Type fromValue(int value) {
            return forNumber(value);
        }
    }

    private Type type = Type.UNKNOWN_TYPE;
    private RichText richText;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public RichText getRichText() {
        return richText;
    }

    public void setRichText(RichText richText) {
        this.richText = richText;
    }
}
