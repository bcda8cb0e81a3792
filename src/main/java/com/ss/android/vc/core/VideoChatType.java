package com.ss.android.vc.core;

import com.ss.android.vc.entity.EnumInterface;

/**
 * getNumber returns each constant's number. forNumber maps a number back to its constant.
 */
public enum VideoChatType implements EnumInterface {

    /**
     * 未知
     */
    UNKNOWN(0),

    /**
     * Zoom 单人
     */
    SINGLE_ZOOM(1),

    /**
     * ByteRTC 单人
     */
    SINGLE_BYTERTC(2),

    /**
     * Zoom 多人
     */
    GROUP_ZOOM(3),

    /**
     * ByteRTC 多人
     */
    GROUP_BYTERTC(4),

    /**
     * 单人
     */
    SINGLE(5),

    /**
     * 多人
     */
    GROUP(6)

    ;

    private int value;

    VideoChatType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return this.value;
    }


    /**
     * This overloads the enum's built-in valueOf(String). The int version just delegates to
     * forNumber.
     */
    public static VideoChatType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Only 0 to 6 map to a constant. Any other number returns null, so callers must handle null.
     */
    public static VideoChatType forNumber(int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return SINGLE_ZOOM;
            case 2: return SINGLE_BYTERTC;
            case 3: return GROUP_ZOOM;
            case 4: return GROUP_BYTERTC;
            case 5: return SINGLE;
            case 6: return GROUP;
        }
        return null;
    }

    /**
     * UNKNOWN counts as neither a single nor a group chat.
     */
    public boolean isSingleVideoChat() {
        return this == SINGLE || this == SINGLE_BYTERTC || this == SINGLE_ZOOM;
    }

    public boolean isGroupVideoChat() {
        return this == GROUP || this == GROUP_BYTERTC || this == GROUP_ZOOM;
    }
}
