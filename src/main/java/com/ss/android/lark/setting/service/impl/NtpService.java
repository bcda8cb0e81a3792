/*
 * Estimates server time from one sample: a refresh stores the server's time with the
 * elapsedRealtime at which it arrived, and getNtpTime adds the time elapsed since then. A refresh
 * first tries SYNC_NTP_TIME, falls back to GET_NTP_TIME, and keeps the old sample if both give
 * nothing. lock serializes refreshes from the background and lazy paths, while timeLock keeps the
 * two fields a consistent pair.
 */
package com.ss.android.lark.setting.service.impl;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetNTPTimeRequest;
import com.bytedance.lark.pb.GetNTPTimeResponse;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.service.INtpService;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;

import java.io.IOException;

public class NtpService implements INtpService {

    /**
     * 不大于该值的同步结果视为无效
     */
    private static final long NTP15S = 15000000L;

    private volatile long ntpTime;

    private volatile long syncedAtElapsed;

    /**
     * Used only as a monitor; it holds no data.
     */
    private final byte[] lock = new byte[0];

    /**
     * Guards ntpTime and syncedAtElapsed so they are always written and read as a pair.
     */
    private final Object timeLock = new Object();


    @Override
    public void refreshNtpTimeAsync() {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    refreshOffset();
                }
            }
        });
    }

    @Override
    public long getNtpTime() {
        // Double-checked on the volatile field: the first caller with no sample refreshes
        // synchronously on its own thread. Other callers waiting on lock skip the request once
        // that refresh succeeds.
        if (ntpTime <= 0) {
            synchronized (lock) {
                if (ntpTime <= 0) {
                    refreshOffset();
                }
            }
        }
        synchronized (timeLock) {
            // Example: ntpTime 1000 synced at elapsed 200 and read at elapsed 450 returns 1250.
            long offsetDuration = SystemClock.elapsedRealtime() - syncedAtElapsed;
            return ntpTime + offsetDuration;
        }
    }

    @Override
    public void syncTime() {
        refreshNtpTimeAsync();
    }

    @Override
    public long getNtpServerTime() {
        return getNtpTime();
    }

    @Override
    public long getLatestNtpTime() {
        if (ntpTime > NTP15S) {
            // Answers with a fresh GET_NTP_TIME result without storing it, so the cached sample is
            // unchanged.
            Long latest = requestNtpTime();
            return latest != null ? latest : getNtpTime();
        } else {
            return getNtpTime();
        }
    }

    /**
     * 请求时间偏移值
     */
    private void refreshOffset() {
        Long syncTime = requestSyncNtpTime();

        // A null or too small SYNC_NTP_TIME result falls back to GET_NTP_TIME; a larger one is
        // used as is.
        Long time = (syncTime == null || syncTime <= NTP15S) ? requestNtpTime() : syncTime;
        if (time == null) {
            return;
        }

        synchronized (timeLock) {
            ntpTime = time;
            syncedAtElapsed = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 请求同步ntp服务器的时间
     */

    private Long requestSyncNtpTime() {
        return SdkSender.sendRequest(Command.SYNC_NTP_TIME, new GetNTPTimeRequest.Builder(), new SdkSender.IParser<Long>() {

            @Override
            public Long parse(@NonNull byte[] bytes) throws IOException {
                return GetNTPTimeResponse.ADAPTER.decode(bytes).ntp_time;
            }
        });
    }

    /**
     * 请求ntp服务器的时间
     */
    private Long requestNtpTime() {

        return SdkSender.sendRequest(Command.GET_NTP_TIME, new GetNTPTimeRequest.Builder(), new SdkSender.IParser<Long>() {

            @Override
            public Long parse(@NonNull byte[] bytes) throws IOException {
                return GetNTPTimeResponse.ADAPTER.decode(bytes).ntp_time;
            }
        });
    }

}
