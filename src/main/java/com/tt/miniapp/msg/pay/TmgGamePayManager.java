/*
 * Runs one game payment at a time. pay refuses a second concurrent payment, requests a new order
 * from the server through Schedulers.longIO(), and hands the order's data object to the host app
 * to take payment. The host's activity result comes back through handleActivityResult. That method
 * either reports the host's failure directly or checks the trade number with the server before
 * reporting. mIsPaying and mOrderJsonObject carry the state between these steps, so
 * handleActivityResult must follow pay.
 */
package com.tt.miniapp.msg.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.storage.async.Function;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.TmaInitParams;
import com.tt.miniapphost.dynamic.NetManager;
import com.tt.miniapphost.entity.GamePayResultEntity;
import com.tt.miniapphost.host.HostDependManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 游戏支付下单管理器
 *
 */
public class TmgGamePayManager {
    private static final String TAG = "TmgGamePayManager";

    private TmgGamePayManager() {
    }

    /**
     * mIsPaying is set under the lock in pay and reset after every result reported to the
     * listener, except the "is paying" rejection. A new payment can therefore start only once the
     * previous one has reported.
     */
    private static boolean mIsPaying = false;
    private final Object lock = new Object();

    public static TmgGamePayManager inst() {
        return Holder.INSTANCE;
    }

    public void pay(final String args, @NonNull final PayListener payListener) {
        AppBrandLogger.d(TAG, "PAY mIsPaying == " + mIsPaying);
        // The check and the set happen together under the lock, so of two concurrent calls only
        // one starts a payment; the other is answered at once with code 2.
        synchronized (lock) {
            if (mIsPaying) {
                payListener.payResult(2, "is paying");
                return;
            }
            mIsPaying = true;
        }
        Observable.create(new Function<String>() {
            @Override
            public String fun() {
                try {
                    String getOrderResultStr = NetManager.getInst().get(getOrderRequestUrl(args));
                    AppBrandLogger.d(TAG, "game pay result == " + getOrderResultStr);
                    // TextUtils.isEmpty also covers a null response, so both an empty and a null
                    // response end the flow with code 6.
                    if (TextUtils.isEmpty(getOrderResultStr)) {
                        payListener.payResult(6, "request fail");
                        mIsPaying = false;
                        return null;
                    }
                    JSONObject getOrderJsonObject = new JSONObject(getOrderResultStr);
                    // optInt reads a missing "err_no" as 0, so such a response counts as success.
                    // The "data" object is kept in mOrderJsonObject for the later server check.
                    // Server error codes and messages are passed to the listener unchanged.
                    if (getOrderJsonObject.optInt("err_no") == 0) {
                        mOrderJsonObject = getOrderJsonObject.optJSONObject("data");
                        payInHostApp(mOrderJsonObject, payListener, args);
                    } else {
                        payListener.payResult(getOrderJsonObject.optInt("err_no"), getOrderJsonObject.optString("message"));
                        mIsPaying = false;
                    }

                } catch (Exception e) {
                    AppBrandLogger.e(TAG, "pay fail", e);
                    payListener.payResult(6, "other err msg == " + Log.getStackTraceString(e));
                    mIsPaying = false;
                }
                return null;
            }
        }).schudleOn(Schedulers.longIO()).subscribeSimple();
    }


    /**
     * optJSONObject yields null when "data" is missing or not an object, which the second check
     * catches. When the host accepts the order, nothing is reported and mIsPaying stays set,
     * because the outcome arrives later through handleActivityResult.
     */
    private void payInHostApp(final JSONObject orderJsonObject, @NonNull PayListener payListener, @NonNull String args) {
        Activity activity = AppbrandContext.getInst().getCurrentActivity();
        if (activity == null) {
            payListener.payResult(6, "current activity is null");
            mIsPaying = false;
            return;
        }
        if (orderJsonObject == null) {
            payListener.payResult(6, "orderJsonObject is null");
            mIsPaying = false;
            return;
        }
        if (!HostDependManager.getInst().gamePay(activity, orderJsonObject, args)) {
            payListener.payResult(6, "host app do not support pay");
            mIsPaying = false;
            return;
        }
    }

    /**
     * Checks the order with the server, stopping early on err_no 0. Otherwise it reports the last
     * parsed code and message, or -1 and "check order fail" if no attempt got a parsable response.
     */
    private void checkOrder(final JSONObject orderJsonObject, final PayListener payListener) {
        Observable.create(new Function<String>() {
            @Override
            public String fun() {
                String tradeNo = orderJsonObject.optString("trade_no");
                String checkOrderJsonStr;
                String msg = "check order fail";
                int i = 0;
                int code = -1;
                // The post-increment makes i 1, 2 and 3 inside the loop, so there are at most
                // three requests and the one-second sleep runs before the second and third.
                while (i++ < 3) {
                    if (i > 1) {
                        try {
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    checkOrderJsonStr = NetManager.getInst().get(getCheckOrderRequestUrl(tradeNo));
                    AppBrandLogger.d(TAG, "checkOrderJsonStr == " + checkOrderJsonStr);
                    if (!TextUtils.isEmpty(checkOrderJsonStr)) {
                        try {
                            JSONObject checkOrderJsonObject = new JSONObject(checkOrderJsonStr);
                            code = checkOrderJsonObject.optInt("err_no");
                            msg = checkOrderJsonObject.optString("message");
                            if (code == 0) {
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                payListener.payResult(code, msg);
                mIsPaying = false;
                return null;
            }
        }).schudleOn(Schedulers.longIO()).subscribeSimple();
    }

    private String getCheckOrderRequestUrl(String tradeNo) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://developer.example/api/apps/game/payment/query");
        builder.append("?app_id=");
        builder.append(getMiniAppId());
        builder.append("&trade_no=");
        builder.append(tradeNo);
        builder.append("&aid=");
        builder.append(getApplicationId());
        // logged before the session is appended so the session never reaches the log
        AppBrandLogger.d(TAG, "getCheckOrderRequestUrl == " + builder.toString());
        builder.append("&session=");
        builder.append(getSession());
        return builder.toString();
    }

    /**
     * The app id, host app id, mini app name (used as both subject and body) and session are
     * always added. The purchase fields are added only when args parses, each through optString,
     * so a missing field becomes an empty encoded value.
     */
    private String getOrderRequestUrl(String args) {
        JSONObject argsJsonObject = null;
        try {
            argsJsonObject = new JSONObject(args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("https://developer.example/api/apps/game/payment/new");
        builder.append("?app_id=");
        builder.append(getMiniAppId());
        builder.append("&aid=");
        builder.append(getApplicationId());
        builder.append("&trade_type=");
        builder.append("SDK");
        builder.append("&subject=");
        builder.append(getMiniAppName());
        builder.append("&body=");
        builder.append(getMiniAppName());
        builder.append("&session=");
        builder.append(getSession());

        if (argsJsonObject != null) {
            builder.append("&currency=");
            builder.append(encodeQueryValue(argsJsonObject.optString("currencyType")));
            builder.append("&buy_quantity=");
            builder.append(encodeQueryValue(argsJsonObject.optString("buyQuantity")));
            builder.append("&mode=");
            builder.append(encodeQueryValue(argsJsonObject.optString("mode")));
            builder.append("&env=");
            builder.append(encodeQueryValue(argsJsonObject.optString("env")));
            builder.append("&zone_id=");
            builder.append(encodeQueryValue(argsJsonObject.optString("zoneId")));
            builder.append("&platform=");
            builder.append(encodeQueryValue(argsJsonObject.optString("platform")));
            builder.append("&offer_id=");
            builder.append(encodeQueryValue(argsJsonObject.optString("offerId")));
        }
        AppBrandLogger.d(TAG, "getOrderRequestUrl == " + builder.toString());
        return builder.toString();
    }

    /**
     * The JVM must support UTF-8, so this checked exception should not occur; it is rethrown
     * unchecked rather than ignored.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This getter and the two below it return "" and log an error when app info or init params are
     * missing, so no null is appended to a URL.
     */
    private String getMiniAppId() {
        AppInfo appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        if (appInfo != null) {
            return appInfo.appId;
        }
        AppBrandLogger.e(TAG, "getMiniAppId appInfo is null");
        return "";
    }

    private String getMiniAppName() {
        AppInfo appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        if (appInfo != null) {
            return appInfo.appName;
        }
        AppBrandLogger.e(TAG, "getMiniAppName appInfo is null");
        return "";
    }

    private String getApplicationId() {
        TmaInitParams initParams = AppbrandContext.getInst().getInitParams();
        if (initParams != null) {
            return initParams.getAppId();
        }
        AppBrandLogger.e(TAG, "getApplicationId initParams is null");
        return "";
    }

    private JSONObject mOrderJsonObject;

    @NonNull
    private String getSession() {
        String session = AcrossProcessBridge.getPlatformSession(AppbrandContext.getInst().getApplicationContext(), AppbrandApplication.getInst().getAppInfo().appId);
        return session;
    }

    /**
     * Returns false when the host marks the result as not its own, leaving the order and mIsPaying
     * untouched so the caller can route the result elsewhere. For a handled result, host code 0
     * leads to a server check of the stored order, and any other code is reported as it is.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, final PayListener payListener) {
        GamePayResultEntity gamePayResultEntity = HostDependManager.getInst().handleActivityGamePayResult(requestCode, resultCode, data);
        if (gamePayResultEntity.isShouldHandle()) {
            if (gamePayResultEntity.getCode() == 0) {//host app code == 0 代表支付成功
                //再次校验一次支付结果，防止虚假结果
                checkOrder(mOrderJsonObject, payListener);
            } else {//支付失败，直接回调
                payListener.payResult(gamePayResultEntity.getCode(), gamePayResultEntity.getMessage());
                mIsPaying = false;
            }
            // checkOrder already holds the order through its final parameter, so clearing the
            // field here does not affect the pending check.
            mOrderJsonObject = null;
            return true;
        }
        return false;
    }

    public interface PayListener {
        void payResult(int code, String msg);
    }

    /**
     * INSTANCE is created the first time inst() touches Holder, and the JVM's class initialization
     * makes that creation thread-safe.
     */
    static final class Holder {
        static final TmgGamePayManager INSTANCE = new TmgGamePayManager();
    }

}
