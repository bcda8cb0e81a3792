package com.ss.android.lark.setting.service;

/**
 * The server's time, kept from the last sync and moved on by the device's elapsed clock.
 */
public interface INtpService {

    void refreshNtpTimeAsync();

    long getNtpTime();

    long getLatestNtpTime();

    /**
     * Syncs the server time in the background (the same as refreshNtpTimeAsync).
     */
    void syncTime();

    /**
     * The server time now (the same as getNtpTime).
     */
    long getNtpServerTime();
}
