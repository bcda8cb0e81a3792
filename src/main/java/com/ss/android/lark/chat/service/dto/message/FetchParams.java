/*
 * Start position and direction for a card message fetch; both fields are public and can be changed
 * after construction.
 */
package com.ss.android.lark.chat.service.dto.message;

public class FetchParams {
    public int startPosition;
    public FetchType type;


    public FetchParams(int startPosition, FetchType type) {
        this.startPosition = startPosition;
        this.type = type;
    }

    @Override
    public String toString() {
        return "FetchParams{" +
                "startPosition=" + startPosition +
                ", type=" + type +
                '}';
    }

    public enum FetchType {
        BEFORE(1), AFTER(2);
        private final int value;

        private FetchType(int value) {
            this.value = value;
        }

        /**
         * 1 gives BEFORE; 2 and every other code, such as 0 or 3, give AFTER, so an unknown code
         * never fails.
         */
        public static FetchType fromValue(int value) {
            switch (value) {
                case 1:
                    return BEFORE;
                case 2:
                    return AFTER;
                default:
                    return AFTER;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }
}
