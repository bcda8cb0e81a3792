/*
 * Maps the int codes of card action methods to constants and back; forNumber turns any unlisted
 * code into UNKNOWN.
 */
package com.ss.android.lark.chat.service.dto.card;

/**
 * 用户点击卡片向应用服务端发送的方式类型
 */
public enum CardActionMethodType {
    UNKNOWN(-1),
    GET(1),
    POST(2),
    LARK_COMMAND(3),
    OPEN_URL(4),
    ;
    private int value;

    private CardActionMethodType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }


    public static CardActionMethodType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Example: forNumber(4) is OPEN_URL, while forNumber(0) is UNKNOWN, whose getNumber is -1, so
     * 0 does not round-trip.
     */
    public static CardActionMethodType forNumber(int value) {
        switch (value) {
            case 1:
                return GET;
            case 2:
                return POST;
            case 3:
                return LARK_COMMAND;
            case 4:
                return OPEN_URL;
            default:
                return UNKNOWN;
        }
    }
}
