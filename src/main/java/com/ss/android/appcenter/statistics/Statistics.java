package com.ss.android.appcenter.statistics;

import com.ss.android.appcenter.provider.IApiInvokeProvider;
import com.ss.android.appcenter.provider.Providers;
import com.ss.android.appcenter.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app centre's events, sent through the host's statistics (IApiInvokeProvider.invokeApiWithParams).
 */
public class Statistics {

    private static final String TAG = "AppCenterStatistics";

    /** An app or page of the app centre was opened. */
    public static final String EVENT_START_PAGE = "appcenter_start_page";

    /** Where the events of debug mode are reported (set from a scanned QR code); null: nowhere else. */
    public static volatile String reportUrl;

    /**
     * Reports that the page from (page_appcenter, page_all_app) opened the url of the app appId.
     */
    public static void reportStartPage(String from, String url, String appId) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", from);
            params.put("url", url);
            params.put("app_id", appId);
        } catch (JSONException e) {
            Logger.e(TAG, "reportStartPage: " + e.getMessage());
            return;
        }
        send(EVENT_START_PAGE, params);
    }

    private static void send(String eventName, JSONObject params) {
        IApiInvokeProvider provider = Providers.getInstance().getApiInvokeProvider();
        if (provider == null) {
            Logger.warn(TAG, "no host to report " + eventName + " to");
            return;
        }
        provider.invokeApiWithParams(eventName, params.toString());
    }
}
