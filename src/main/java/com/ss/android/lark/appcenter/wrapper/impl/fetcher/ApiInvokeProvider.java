/*
 * Host actions the app center library can call: opening an on-call bot chat named by a BotID in
 * JSON, tracking an analytics event, scanning a QR code, and reporting whether the app list should
 * refresh. The refresh flag is a static volatile shared with RustSDKProvider, which sets it after
 * a recent-app report succeeds; isApiAvailable consumes it through takeFlag. The account manager
 * and QR module are looked up when each instance is created.
 */
package com.ss.android.lark.appcenter.wrapper.impl.fetcher;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.appcenter.provider.IApiInvokeProvider;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oncall.IOnCallModule;
import com.ss.android.lark.qrcode.IQRCodeModule;
import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiInvokeProvider implements IApiInvokeProvider {
    private Context context;
    /**
     * Static, so one flag is shared by every instance; volatile, so a set made on a callback
     * thread is seen by the thread that reads it.
     */
    public static volatile boolean shouldRefresh = false;
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    IQRCodeModule qrCodeModule = LarkModuleManager.getModule(IQRCodeModule.class);

    public ApiInvokeProvider(Context context) {
        this.context = context;
    }

    @Override
    public void invokeApi(String json) {
        // A null or empty string returns before any parsing.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        String botId = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing BotID or malformed JSON is caught, botId stays empty, and the check below
            // returns without a request.
            botId = jsonObject.getString("BotID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(botId)) {
            return;
        }
        IOnCallModule onCallModule = LarkModuleManager.getModule(IOnCallModule.class);
        // The chat is found from the current user id and the bot id; a non-empty chat id opens
        // that chat in this provider's context, and errors are ignored.
        onCallModule.fetchOnCallChatId(accountManager.getUserId(), botId, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String chatId) {
                if (!TextUtils.isEmpty(chatId)) {
                    IChatModule chatModule = LarkModuleManager.getModule(IChatModule.class);
                    ChatBundle bundle = ChatBundle.builder().chatId(chatId).build();
                    chatModule.openChat(context, bundle);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        });
    }

    @Override
    public boolean isApiAvailable() {
        // Availability here comes only from the refresh flag, and calling it changes state.
        return takeFlag();
    }

    @Override
    public void invokeApiWithParams(String eventName, String json) {
        // Only a null json is rejected here; an empty or malformed string fails in the JSONObject
        // constructor and is caught, so nothing is tracked.
        if (TextUtils.isEmpty(eventName) || null == json) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            Statistics.trackEventWithParams(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scanQRCode(OnQRCodeCallack callback) {
        // Scanning starts from this provider's context; every scan result is passed raw to the
        // callback, and the handler returns true for each one.
        qrCodeModule.startScanning(context, new IQRCodeModule.IQRCodeScanResultHandler() {
            @Override
            public boolean handleResult(String s, Context context) {
                callback.onQRCodeResult(s);
                return true;
            }
        });
    }

    /**
     * Returns the refresh flag and clears it.
     */
    public boolean takeFlag() {
        // Read, then clear only when set: a single set yields true at most once.
        boolean flag = shouldRefresh;
        if (flag) {
            shouldRefresh = false;
        }
        return flag;
    }
}
