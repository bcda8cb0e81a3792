package com.ss.android.lark.setting.service;

/**
 * The server's time, kept from the last sync and moved on by the device's elapsed clock.
 */
public interface INtpService {

    void refreshNtpTimeAsync();

    long getNtpTime();

    long getLatestNtpTime();
}
