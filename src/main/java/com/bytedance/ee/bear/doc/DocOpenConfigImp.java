/*
 * Picks the timeout for opening a document by network type. The constructor reads the
 * "open_doc_timeout" JSON config once, and getTimeout checks the current connection on each call.
 * The two timeouts are static, so a value loaded by any instance applies to every instance for the
 * rest of the process. Each defaults to 60000.
 */
package com.bytedance.ee.bear.doc;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.doc.plugin.DocOpenConfig;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doc open timeout config, different timeout can be set according to the network situation.
 */
public class DocOpenConfigImp implements DocOpenConfig {

    private ServiceContext serviceContext;
    private static int wifiTimeout = 60 * 1000;
    private static int mobileTimeout = 60 * 1000;

    public DocOpenConfigImp(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        // An empty config string skips parsing and keeps the current values.
        String timeouts = serviceContext.getService(NetConfigService.class).getStringConfig("open_doc_timeout", "");
        if (!TextUtils.isEmpty(timeouts)) {
            try {
                JSONObject timeoutsJson = new JSONObject(timeouts);
                // optInt gives 0 when the key is missing or not numeric, so the check below also
                // keeps the current value in that case. For example, {"Wi-Fi": 30000, "4G": 500}
                // sets only the Wi-Fi value to 30000 and leaves the other at 60000.
                int wifi = timeoutsJson.optInt("Wi-Fi");
                if (wifi > 1000) {
                    wifiTimeout = wifi;
                }
                int mobile = timeoutsJson.optInt("4G");
                if (mobile > 1000) {
                    mobileTimeout = mobile;
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; any value already assigned is kept.
                Log.logInfo("DocOpenConfigImp", "DocOpenConfigImp: ", e);
            }
        }
    }

    @Override
    public int getTimeout() {
        // Any connection other than Wi-Fi, including none, uses the mobile timeout.
        if (serviceContext.getService(ConnectionService.class).getNetworkState().isWifi()) {
            return wifiTimeout;
        } else {
            return mobileTimeout;
        }
    }
}
