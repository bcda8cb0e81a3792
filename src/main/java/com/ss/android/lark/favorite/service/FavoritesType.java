/*
 * Two-way mapping between favorite kinds and their integer codes; valueOf(int) simply delegates to
 * forNumber.
 */
package com.ss.android.lark.favorite.service;

public enum FavoritesType {
    FAVORITES_UNKNOWN(0),
    FAVORITES_MESSAGE(1),
    FAVORITES_MERGE_FAVORITE(2);

    private int value;

    FavoritesType(int value) {
        this.value = value;
    }

    public static FavoritesType valueOf(int value) {
        return forNumber(value);
    }

    public static FavoritesType forNumber(int value) {
        switch (value) {
            case 0: return FAVORITES_UNKNOWN;
            case 1: return FAVORITES_MESSAGE;
            case 2: return FAVORITES_MERGE_FAVORITE;
            // Any other code, such as 7, becomes FAVORITES_UNKNOWN instead of throwing.
            default: return FAVORITES_UNKNOWN;
        }
    }

    public int getNumber() {
        return value;
    }

}
