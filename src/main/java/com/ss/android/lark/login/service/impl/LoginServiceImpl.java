/*
 * Carries out logout, account reset, user switching, feed paging reset and PC QR-login token
 * checks. The little-app, ws-channel and store services are fetched once in the constructor.
 * Logout sends a logout command without waiting for a reply and tears down the socket, feed
 * paging, database and HTTP session. It then wipes WebView cookies, prepares little apps, clears
 * the account and zeroes the badge. resetAccount runs only the teardown and the account clear.
 * Switch and QR calls send protobuf requests through SdkSender, with a parser turning response
 * bytes into the callback result.
 */
package com.ss.android.lark.login.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.SwitchUserRequest;
import com.bytedance.lark.pb.SwitchUserResponse;
import com.bytedance.lark.pb.SyncEventsRequest;
import com.bytedance.lark.pb.ValidateQrTokenRequest;
import com.bytedance.lark.pb.ValidateQrTokenResponse;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.http.HttpClient;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.store.service.IStoreModule;
import com.ss.android.lark.store.service.IStoreService;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;

import java.io.IOException;

public class LoginServiceImpl implements ILoginService {
    private ILittleAppService littleAppService;
    private IWschannelService wschannelService;
    private IStoreService storeService;

    public LoginServiceImpl() {
        littleAppService = LarkModuleManager.getModule(ILittleAppModule.class).getService();
        wschannelService = LarkModuleManager.getModule(IWschannelModule.class).getWschannelService();
        storeService = LarkModuleManager.getModule(IStoreModule.class).getStoreService();
    }

    @Override
    public void logout(Context context) {
        Log.i("LoginServiceImpl", "logout");
        // Issued before clearLoginState clears the HTTP session and the account; with a null
        // callback no reply is reported.
        sendLogoutRequest(null);
        clearLoginState();

        clearCookies();
        littleAppService.prepare();
        // Blanks the legacy token and saves a null LoginInfo once local state is torn down.
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        // Zero badge count for the signed-out state.
        LarkModuleManager.getModule(IBadgeModule.class).getBadgeService().updateBadge(context, 0);
    }

    /**
     * No request is sent: the callback synchronously receives the string "true".
     */
    @Override
    public void checkPcLoginAvailable(IGetDataCallback<String> callback) {
        // 需要返回true的字符串形式
        callback.onSuccess(String.valueOf(true));
    }

    @Override
    public void checkQrToken(String token, IGetDataCallback<ValidateQRTokenResponse> callback) {
        // The three QR operations share validateQrToken and differ only in the action sent.
        validateQrToken(AuthPCRequestType.CHECK, token, callback);
    }

    @Override
    public void confirmQrToken(String token, IGetDataCallback<ValidateQRTokenResponse> callback) {
        validateQrToken(AuthPCRequestType.CONFIRM, token, callback);
    }

    @Override
    public void cancelQrToken(String token, IGetDataCallback<ValidateQRTokenResponse> callback) {
        validateQrToken(AuthPCRequestType.CANCEL, token, callback);
    }

    @Override
    public void resetPullFeedListState() {
        Log.i("LoginServiceImpl", "resetPullFeedListState");
        //完成状态也要重置
        boolean ok1 = UserSP.getInstance().putLong("INBOX_LAST_FETCH_TIME_V130", 0L);
        boolean ok2 = UserSP.getInstance().putLong("DONE_LAST_FETCH_TIME_V130", 0L);
        // The load-more cursors are reset to empty strings; these two write results are not
        // checked.
        UserSP.getInstance().putString("INBOX_LAST_LOAD_MORE_TIME_V130", "");
        UserSP.getInstance().putString("DONE_LAST_LOAD_MORE_TIME_V130", "");

        // A failed timestamp write is only logged, and callers carry on regardless.
        if (!ok1 || !ok2) {
            Log.e("LoginServiceImpl", "Fail Write SP in resetPullFeedListState >>" + ok1 + "&" + ok2);
        }
    }

    @Override
    public void switchUser(String tenantId, String userId, IGetDataCallback<String> callback) {
        // With an empty tenant or user id the method returns without invoking the callback, so the
        // caller never hears back.
        if (TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(userId)) {
            Log.e("LoginServiceImpl", "switcher Tenant user error! login info is invalid");
            return;
        }
        SwitchUserRequest.Builder builder = new SwitchUserRequest.Builder()
                .setTenantId(tenantId)
                .setUserId(userId);

        SdkSender.sendRequest(Command.SWITCH_USER, builder, callback, new SdkSender.IParser<String>() {
                    @Override
                    public String parse(byte[] bytes) throws IOException {
                        SwitchUserResponse switchUserResponse = SwitchUserResponse.ADAPTER.decode(bytes);
                        String access_token = switchUserResponse.access_token;
                        // A response without an access token yields "" rather than null.
                        if (access_token == null) {
                            return "";
                        }
                        return access_token;
                    }
                }
        );
    }


    @Override
    public void resetAccount() {
        Log.i("LoginServiceImpl", "resetAccount");
        // Unlike logout, no server logout, cookie wipe, little-app prepare or badge update happens
        // here.
        clearLoginState();
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * 主要是清理同步信息，ws，数据库
     */
    public void clearLoginState() {
        // Each step after the disconnect has its own try block, so one failure still lets the
        // later steps run. An exception from disconnect is not caught and reaches the caller.
        Log.i("LoginServiceImpl", "clearLoginState");
        //停掉ws链接
        wschannelService.disconnect();
        //feed列表页分页信息
        try {
            resetPullFeedListState();
        } catch (Exception e) {
            Log.e("LoginServiceImpl", "清除登录状态sp时异常", e);
        }
        //退出登录的时候清空数据库
        try {
            storeService.clearDatabase();
        } catch (Exception e) {
            Log.e("LoginServiceImpl", "清除db时异常", e);
        }
        //清除sessionToken
        try {
            HttpClient.clearSession(CommonConstants.getAppContext());
        } catch (Exception e) {
            Log.e("LoginServiceImpl", "清除登录session信息时异常", e);
        }


    }

    private void validateQrToken(AuthPCRequestType type, String token, IGetDataCallback<ValidateQRTokenResponse> callback) {
        ValidateQrTokenRequest.Action action;
        switch (type) {
            case CHECK:
                action = ValidateQrTokenRequest.Action.CHECK;
                break;
            case CANCEL:
                action = ValidateQrTokenRequest.Action.CANCEL;
                break;
            // Any type other than CHECK or CANCEL, including CONFIRM, sends the CONFIRM action.
            default:
                action = ValidateQrTokenRequest.Action.CONFIRM;
        }

        ValidateQrTokenRequest.Builder builder = new ValidateQrTokenRequest.Builder()
                .setAction(action)
                .setToken(token);

        SdkSender.sendRequest(Command.VALIDATE_QR_TOKEN, builder, callback, new SdkSender.IParser<ValidateQRTokenResponse>() {
                    @Override
                    public ValidateQRTokenResponse parse(byte[] bytes) throws IOException {
                        ValidateQrTokenResponse validateQrTokenResponse = ValidateQrTokenResponse.ADAPTER.decode(bytes);
                        // Success means status SUCCESS only; the raw status value, messages and
                        // notification flag are passed through unchanged.
                        boolean success = validateQrTokenResponse.status == ValidateQrTokenResponse.Status.SUCCESS;
                        ValidateQRTokenResponse response = new ValidateQRTokenResponse(success,
                                validateQrTokenResponse.status.getValue(),
                                validateQrTokenResponse.message,
                                validateQrTokenResponse.display_message,
                                validateQrTokenResponse.show_notification_option);
                        return response;
                    }
                }
        );
    }

    private void clearCookies() {
        // removeSessionCookie and then removeAllCookie clear both session and persistent cookies,
        // and sync flushes the removal to storage.
        CookieSyncManager.createInstance(CommonConstants.getAppContext());
        CookieManager manager = CookieManager.getInstance();
        manager.removeSessionCookie();
        manager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void sendLogoutRequest(IGetDataCallback<Boolean> callback) {
        // An empty SyncEventsRequest builder is the payload for the LOGOUT command.
        SyncEventsRequest.Builder builder = new SyncEventsRequest.Builder();
        SdkSender.sendRequestWithoutCallback(Command.LOGOUT, builder, new SdkSender.IParser<JSONObject>() {
            @Override
            public JSONObject parse(byte[] bytes) throws IOException {
                JSONObject jsonObject = new JSONObject();
                // The callback fires from inside response parsing, so it is signalled only once a
                // reply is parsed; the empty JSONObject carries no data.
                if (callback != null) callback.onSuccess(true);
                return jsonObject;
            }
        });
    }
}
