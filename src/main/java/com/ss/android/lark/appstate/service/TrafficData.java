package com.ss.android.lark.appstate.service;

/**
 * Bytes received and sent over mobile data and Wi-Fi.
 */
public class TrafficData {
    public long mobileRx;
    public long mobileTx;
    public long wifiRx;
    public long wifiTx;
}
