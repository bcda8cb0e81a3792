/*
 * Takes a one-time snapshot of the current wifi connection in the constructor and stores it in
 * final fields that the getters return. Construction throws IllegalStateException when there is no
 * wifi manager, no connection info or no associated network.
 */
package com.tt.miniapp.net;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tt.miniapphost.AppbrandContext;

import java.util.List;

/**
 * The wifi the device is connected to: its SSID, BSSID, whether it is secured and its signal
 * strength (0-100). Throws when there is no wifi connection.
 */
public class WifiObject {
    private final String mSSID;
    private final String mBSSID;
    private final boolean mSecurity;
    private final int mSignalStrength;

    public WifiObject(AppbrandContext appbrandContext) {
        Context context = appbrandContext.getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        // A network id of -1 means the device is not associated with any network.
        if (info == null || info.getNetworkId() == -1) {
            throw new IllegalStateException("no wifi connection");
        }
        String ssid = info.getSSID();
        // Android wraps a UTF-8 SSID in double quotes, so "\"Home\"" becomes Home; the length
        // check stops a lone quote character from reaching substring(1, 0), which would throw.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        mSSID = ssid;
        mBSSID = info.getBSSID();
        // With 101 levels the RSSI maps onto 0 to 100, matching the strength range the class
        // exposes.
        mSignalStrength = WifiManager.calculateSignalLevel(info.getRssi(), 101);
        mSecurity = isSecured(wifiManager, info.getNetworkId());
    }

    private static boolean isSecured(WifiManager wifiManager, int networkId) {
        try {
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            if (configs != null) {
                for (WifiConfiguration config : configs) {
                    if (config.networkId == networkId) {
                        // A configuration that allows key management NONE is an open network; any
                        // other configuration counts as secured.
                        return !config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE);
                    }
                }
            }
        } catch (SecurityException e) {
            // Reading the configured networks can need a permission; without it, and also when no
            // configuration matches the id, the wifi counts as not secured.
            return false;
        }
        return false;
    }

    public String getmSSID() {
        return mSSID;
    }

    public String getmBSSID() {
        return mBSSID;
    }

    public boolean getmSecurity() {
        return mSecurity;
    }

    public int getmSignalStrength() {
        return mSignalStrength;
    }
}
