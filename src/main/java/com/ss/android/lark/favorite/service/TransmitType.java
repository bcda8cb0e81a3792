/*
 * Integer codes for what transmitMessages forwards; FavoriteService passes getNumber to
 * TransmitRequest.Type.fromValue, so each code must match a value of that request type.
 */
package com.ss.android.lark.favorite.service;

public enum TransmitType {
    UNKNOWN(0),
    MESSAGE(1),
    FAVORITE(2);

    private int value;

    TransmitType(int value) {
        this.value = value;
    }

    public static TransmitType valueOf(int value) {
        return forNumber(value);
    }

    public static TransmitType forNumber(int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return MESSAGE;
            case 2: return FAVORITE;
            default: return UNKNOWN;
        }
    }

    public int getNumber() {
        return value;
    }

}
