/*
 * Carries one answer when browsing a chat's media: the image sets found, plus two flags that say
 * whether paging can go on backwards or forwards. The nested enums turn the wire numbers for
 * paging direction and resource kind into constants. Each enum falls back to its first constant
 * when given an unknown number.
 */
package com.ss.android.lark.chat.service.entity;

import com.ss.android.lark.chat.entity.image.ImageSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a chat around a message, and whether there are more before and after.
 */
public class ImageHistoryResponse {
    /**
     * Paging direction as a wire number: BEFORE is 0 and AFTER is 1.
     */
    public enum Direction {
        BEFORE(0),
        AFTER(1);

        private final int value;

        Direction(int value) {
            this.value = value;
        }

        /**
         * getNumber and getValue return the same number.
         */
        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives BEFORE.
         */
        public static Direction forNumber(int value) {
            // Linear scan over values(). For example, 1 gives AFTER and 7 falls through to BEFORE.
            for (Direction item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return BEFORE;
        }

        /**
         * This is an int overload beside the String valueOf that every enum has; this form and
         * fromValue only call forNumber.
         */
        public static Direction valueOf(int value) {
            return forNumber(value);
        }

        public static Direction fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Resource kind as a wire number: IMAGE is 1 and VIDEO is 2. No constant has 0, so
     * forNumber(0) gives IMAGE through the fallback.
     */
    public enum ResourceType {
        IMAGE(1),
        VIDEO(2);

        private final int value;

        ResourceType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives IMAGE.
         */
        public static ResourceType forNumber(int value) {
            for (ResourceType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return IMAGE;
        }

        public static ResourceType valueOf(int value) {
            return forNumber(value);
        }

        public static ResourceType fromValue(int value) {
            return forNumber(value);
        }
    }

    private boolean hasMoreAfter;
    private boolean hasMoreBefore;
    /**
     * Starts as an empty list, so a response that is never filled still returns a non-null list;
     * setImageSetList replaces it by reference, even with null.
     */
    private List<ImageSet> imageSetList = new ArrayList<>();

    public boolean isHasMoreAfter() {
        return hasMoreAfter;
    }

    public void setHasMoreAfter(boolean hasMoreAfter) {
        this.hasMoreAfter = hasMoreAfter;
    }

    public boolean isHasMoreBefore() {
        return hasMoreBefore;
    }

    public void setHasMoreBefore(boolean hasMoreBefore) {
        this.hasMoreBefore = hasMoreBefore;
    }

    public List<ImageSet> getImageSetList() {
        return imageSetList;
    }

    public void setImageSetList(List<ImageSet> imageSetList) {
        this.imageSetList = imageSetList;
    }
}
