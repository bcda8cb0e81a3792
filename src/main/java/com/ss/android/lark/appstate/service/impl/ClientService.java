package com.ss.android.lark.appstate.service.impl;

import com.ss.android.lark.appstate.service.IClientService;
import com.ss.android.lark.appstate.service.TrafficData;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.annotation.ImplementModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes the client's state changes in the log and keeps the traffic it is told of, with the time it
 * was told, so that it can add up what was used since a given time.
 */
@ImplementModule(module = IClientService.class)
public class ClientService implements IClientService {
    private static final String TAG = "ClientService";

    private final List<long[]> records = new ArrayList<>();

    @Override
    public void onForeground() {
        Log.i(TAG, "client in the foreground");
    }

    @Override
    public void onBackground() {
        Log.i(TAG, "client in the background");
    }

    @Override
    public void onTrimMemory() {
        Log.i(TAG, "client asked to trim memory");
    }

    @Override
    public synchronized void addTraffic(int wifiRx, int wifiTx, int mobileRx, int mobileTx) {
        records.add(new long[]{System.currentTimeMillis(), wifiRx, wifiTx, mobileRx, mobileTx});
    }

    @Override
    public synchronized TrafficData queryTrafficData(long from, int kind) {
        TrafficData data = new TrafficData();
        for (long[] record : records) {
            if (record[0] >= from) {
                data.wifiRx += record[1];
                data.wifiTx += record[2];
                data.mobileRx += record[3];
                data.mobileTx += record[4];
            }
        }
        return data;
    }
}
