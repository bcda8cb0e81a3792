/*
 * Maps the numeric codes for no connection, cellular data and Wi-Fi to enum constants.
 */
package com.ss.android.lark.download.service;

public enum NetworkType {
    NO_INTERNET_CONNECTION(1),//无网络
    CELLULAR_DATA_NETWORK(2),//数据流量
    WIFI(3);//wifi

    private int value;

    NetworkType(int value) {
        this.value = value;
    }

    public static NetworkType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Unlike FileState, an unknown code such as 0 or 4 returns null instead of a default, so
     * callers must check for null.
     */
    public static NetworkType forNumber(int value) {
        switch (value) {
            case 1:
                return NO_INTERNET_CONNECTION;
            case 2:
                return CELLULAR_DATA_NETWORK;
            case 3:
                return WIFI;
            default:
                return null;
        }
    }

    public int getNumber() {
        return value;
    }
}
