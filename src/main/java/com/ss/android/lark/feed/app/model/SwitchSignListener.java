/*
 * Completes a tenant switch once the login call returns a session: it builds a new account from
 * the chosen TenantPreview, saves matching login info, resets user preferences, stores the session
 * as an HTTP cookie and hands the account to SigninManager. It then starts a profile fetch that
 * feeds encrypted statistics and crash metadata, and a chatter fetch whose success fires the
 * login-info change event and passes the session to the caller's callback. The fields callback and
 * tenantPreview come from the constructor, and userAccount is set on each successful switch.
 * Failures reach the caller's onError, except profile fetch errors, which are only logged.
 */
package com.ss.android.lark.feed.app.model;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.device.service.IDeviceManager;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.http.HttpClient;
import com.ss.android.lark.http.LarkHttpClient;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.IProfileService;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.BuildEnvUtils;
import com.ss.android.lark.utils.CrashlyticsUtil;
import com.ss.android.util.EncryptUtils;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Handles the result of the tenant switch login api: receives the new session.
 */
public class SwitchSignListener implements IGetDataCallback<String> {
    /**
     * Caller's result callback; it may be null, so every forward below checks it first.
     */
    IGetDataCallback<String> callback;
    TenantPreview tenantPreview;
    /**
     * Account built by the last onSuccess with a non-empty session; null until then.
     */
    UserAccount userAccount;

    /**
     * Static, so it is shared by every instance and by the static reportProfileStatistics.
     */
    private static IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private static IProfileService profileService = LarkModuleManager.getModule(IProfileModule.class).getProfileService();
    private IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    private IFeatureGatingService featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
    private IDeviceManager deviceManager = LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager();
    private IDeviceService deviceService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceService();
    private IDeviceIdService deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();

    public SwitchSignListener(IGetDataCallback<String> callback, TenantPreview tenantPreview) {
        this.callback = callback;
        this.tenantPreview = tenantPreview;
    }

    @Override
    public void onSuccess(final String session) {
        Log.d("SwitchSignListener", "on switch success time = " + System.currentTimeMillis());
        // An empty session reports onError to callback and stops the switch.
        if (TextUtils.isEmpty(session)) {
            Log.e("SwitchSignListener", "Can't got session cookie when switch");
            if (callback != null) {
                callback.onError(new ErrorResult("Can't got session cookie when switch"));
            }
            return;
        }

        Log.i("SwitchSignListener", "login api success get session cookie when switch");

        // 1.build new userAccount

        userAccount = createUserAccount(tenantPreview, session);
        // oldInfo must be read before buildLoginInfo runs, because buildLoginInfo saves the new
        // info into accountManager; swapping these two lines would make the change event report
        // the new info as the old one.
        final LoginInfo oldInfo = accountManager.getLoginInfo();
        // Not null here: createUserAccount always sets the non-empty session checked above, so the
        // null branch of buildLoginInfo is not taken.
        final LoginInfo newInfo = buildLoginInfo(userAccount);

        Log.i("SwitchSignListener", String.format("切换租户成功，用户ID：%s",
                userAccount.getUser().getUserId()));

        // 3. reset old data
        accountManager.setLogoutResult(0);


        // 4. set new data
        UserSP.reset();
        // The cookie is written before SigninManager is updated and before the profile and chatter
        // fetches below are started.
        setSessionCookie(userAccount.getSession());
        SigninManager.getInstance().updateAccount(userAccount);


        // 5.Stat
        reportProfileStatistics(
                deviceIdService.getDeviceId(), userAccount.getUser().getUserId()
        );

        // 6.refresh
        refreshChatter(userAccount, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Runs only after the new user's chatter has been fetched and cached, so the
                // change event and the caller both come after that; s is the new session passed on
                // by refreshChatter.
                Log.d("SwitchSignListener", "on trigger ui change time = " + System.currentTimeMillis());
                // dispatch account switch event
                accountManager.dispatchLoginInfoChange(oldInfo, newInfo);
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * Failure of the login call itself is forwarded unchanged, and no account state is touched.
     */
    @Override
    public void onError(ErrorResult errorResult) {
        if (callback != null) {
            callback.onError(errorResult);
        }
    }

    /**
     * The contact point is taken from the login info stored before the switch, and the user fields
     * come from the preview; avatarKey and tenantIconUrl are left unset, so buildLoginInfo copies
     * whatever User holds by default.
     */
    private UserAccount createUserAccount(TenantPreview tenantPreview, String session) {
        UserAccount userAccount = new UserAccount();
        userAccount.setContactPoint(accountManager.getLoginInfo().getContactPoint());
        userAccount.setSession(session);

        // create UserAccount
        User user = new User();
        user.setUserId(tenantPreview.getUserId());
        user.setTenantId(tenantPreview.getTenantId());
        user.setUserName(tenantPreview.getUserName());
        user.setUserNameEn(tenantPreview.getUserNameEn());
        user.setTenantName(tenantPreview.getTenantName());
        user.setTenantCode(tenantPreview.getTenantCode());
        user.setAvatarUrl(tenantPreview.getAvatarUrl());

        userAccount.setUser(user);
        return userAccount;
    }

    /**
     * Returns null without saving when the account or its session is missing; otherwise it copies
     * the contact point, the session and, if a user is present, the user's fields into a new
     * LoginInfo, and saves it as the current login info as a side effect.
     */
    private LoginInfo buildLoginInfo(UserAccount userAccount) {
        // 没有session，说明数据异常
        if (userAccount == null || TextUtils.isEmpty(userAccount.getSession())) {
            return null;
        }
        //  create loginInfo
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setContactPoint(userAccount.getContactPoint());
        loginInfo.setSession(userAccount.getSession());

        User user = userAccount.getUser();
        if (user != null) {
            loginInfo.setUserId(user.getUserId());
            loginInfo.setUserName(user.getUserName());
            loginInfo.setUserNameEn(user.getUserNameEn());
            loginInfo.setAvatarUrl(user.getAvatarUrl());
            loginInfo.setTenantId(user.getTenantId());
            loginInfo.setTenantName(user.getTenantName());
            loginInfo.setAvatarKey(user.getAvatarKey());
            loginInfo.setTenantIconUrl(user.getTenantIconUrl());
            loginInfo.setTenantCode(user.getTenantCode());
        }
        // save to IAccountManager
        accountManager.saveLoginInfo(loginInfo);
        return loginInfo;
    }

    private void setSessionCookie(String session) {
        OkHttpClient httpClient = LarkHttpClient.getOkHttpClient();
        try {
            // An init failure is only logged; the cookie is still written to the jar of the client
            // fetched above.
            HttpClient.init(CommonConstants.getAppContext());
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
        CookieJar cookieJar = httpClient.cookieJar();

        HttpUrl httpUrl = HttpUrl.parse(AppUrls.getImGatewayUrl());
        // The domain is the top private domain of the IM gateway host, so a.b.example.com gives
        // example.com; a cookie built with domain() matches that domain and its subdomains.
        String domain = httpUrl.topPrivateDomain();

        Cookie.Builder cookieBuilder = new Cookie.Builder();

        // Setting expiresAt makes OkHttp treat the cookie as persistent rather than session-only,
        // and path / covers every path on the domain.
        Cookie cookie = cookieBuilder.domain(domain)
                .path("/")
                .httpOnly()
                .expiresAt(253402300799999L)
                .name("session")
                .value(session)
                .build();
        cookie.persistent();

        List<Cookie> cookies = new ArrayList<>();
        cookies.add(cookie);
        // Saved into the jar as though it had been received in a response from the gateway URL.
        cookieJar.saveFromResponse(httpUrl, cookies);
    }


    /**
     * Runs independently of the switch callback. On profile success it encrypts the user id and
     * the tenant id from the login info that is current at that moment, which is the one
     * buildLoginInfo already saved. It sets them as crash metadata when the build enables
     * Crashlytics and resets the statistics header with the device id.
     */
    private static void reportProfileStatistics(final String deviceId, final String userId) {
        profileService.fetchProfile(userId, new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse body) {
                String encryptUserId = EncryptUtils.encrypt(userId);
                String encryptTenantId = EncryptUtils.encrypt(
                        accountManager.getLoginInfo().getTenantId());
                if (BuildEnvUtils.shouldInitCrashlytics(CommonConstants.getAppContext())) {
                    // body may be null, in which case null profile metadata is passed.
                    CrashlyticsUtil.setCrashlyticsUserMetaInfo(encryptUserId, body == null ? null : body.profile);
                }

                Statistics.resetTeaAgentCustomHeader(encryptUserId, deviceId, encryptTenantId);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("SwitchSignListener", errorResult.getErrorMsg());
            }
        });
    }

    /**
     * On success it caches the chatter, logs the app-center gating status and reports the
     * account's session to callback; on error it logs the error and forwards it. callback may be
     * null.
     */
    private void refreshChatter(final UserAccount userAccount,
                                final IGetDataCallback<String> callback) {
        chatterService.fetchChatter(userAccount.getUser().getUserId(), new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                chatterService.cacheChatter(chatter);
                featureGatingService.logAppCenterStatus();

                if (callback != null) {
                    callback.onSuccess(userAccount.getSession());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("SwitchSignListener", errorResult.toString());
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }
}
