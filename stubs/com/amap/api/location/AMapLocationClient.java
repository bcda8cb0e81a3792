// Stands in for the AMap location SDK's client: it keeps the API key it is given; there is no location
// service on this machine to start or stop.
package com.amap.api.location;

public class AMapLocationClient {
    private static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public void onDestroy() {
    }
}
