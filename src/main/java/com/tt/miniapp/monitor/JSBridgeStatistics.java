/*
 * Singleton that totals JS bridge call delays separately for the V8 and web bridges and reports
 * their averages as one event. computeTimeV8 and computeTimeWeb add each message's delay and count
 * to a BridgeCallInfo, and postAverageTime reads those totals. The totals are never reset, so each
 * report averages every call counted so far.
 */
package com.tt.miniapp.monitor;

import com.tt.miniapp.util.AppbrandEventUtils;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

public class JSBridgeStatistics {

    private BridgeCallInfo mV8Info = new BridgeCallInfo();
    private BridgeCallInfo mWebInfo = new BridgeCallInfo();
    public static String EMA_BRIDGE_TIME = "ema_bridge_time";

    private static final String KEY_V8_BRIDGE_TIME = "v8bridge_average";
    private static final String KEY_WEB_BRIDGE_TIME = "webbridge_average";

    public static JSBridgeStatistics getInstance() {
        return BridgeStatisticsHolder.INSTANCE;
    }

    private JSBridgeStatistics() {

    }

    public void computeTimeV8(String json) {
        computeTime(json, mV8Info);
    }

    public void computeTimeWeb(String json) {
        computeTime(json, mWebInfo);
    }

    private void computeTime(String json, BridgeCallInfo info) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Messages without options or options.timestamp are skipped without counting;
            // malformed JSON is caught and only printed.
            if (!jsonObject.has("options")) {
                return;
            }
            JSONObject options = jsonObject.getJSONObject("options");
            if (options == null || !options.has("timestamp")) {
                return;
            }
            long timeStamp = options.optLong("timestamp");
            if (AppBrandLogger.debug())
            AppBrandLogger.d(EMA_BRIDGE_TIME, "interval time=" + timeStamp +
                    " current=" + System.currentTimeMillis());
            // Delay is now minus the sender's millisecond timestamp, e.g. sent at 1000 and parsed
            // at 1012 adds 12.
            info.mTime += (System.currentTimeMillis() - timeStamp);
            info.mCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postAverageTime() {
        if (mV8Info.mCount == 0 && mWebInfo.mCount == 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Each key is added only when that bridge has calls, so getAverage is never reported
            // with a zero count.
            if (mV8Info.mCount != 0) jsonObject.put(KEY_V8_BRIDGE_TIME, mV8Info.getAverage());
            if (mWebInfo.mCount != 0) jsonObject.put(KEY_WEB_BRIDGE_TIME, mWebInfo.getAverage());
            AppbrandEventUtils.mpAppJsbridgeApiTime(jsonObject);

            // This log prints both averages, so a bridge with no calls shows NaN from 0 divided by
            // 0.
            if (AppBrandLogger.debug())
            AppBrandLogger.d(EMA_BRIDGE_TIME, "v8 average time=" + mV8Info.getAverage() +
                    " web average time=" + mWebInfo.getAverage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder creates the instance when getInstance first reads it, and class initialisation
     * does this only once.
     */
    static class BridgeStatisticsHolder {
        private static final JSBridgeStatistics INSTANCE = new JSBridgeStatistics();

        private BridgeStatisticsHolder() {
        }
    }

    class BridgeCallInfo {
        public long mTime;
        public int mCount;

        private BridgeCallInfo() {
        }

        public double getAverage() {
            // Division is in floating point, e.g. 30 ms over 4 calls gives 7.5.
            return mTime * 1.0f / (float) mCount;
        }
    }
}
