/*
 * Turns the sign-in SDK's success callback into a signed-in app session. onSuccess moves all work
 * onto the compute pool. There it stores the login info and a session cookie, removes the device
 * record, opens the user store, syncs language and fetches the chatter. Only when that fetch
 * succeeds does it notify the login service and event bus, initialise video chat, run the user
 * protocol check and then launch the main screen, finishing the sign-in activity. A profile
 * request is scheduled separately, one second later, to attach hashed identity to crash reports
 * and analytics. The constructor resolves every collaborator once from the module manager.
 */
package com.ss.android.lark.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.device.service.DeviceSetting;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.event.LoginStatusChangedEvent;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.http.LarkHttpClient;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.IProfileService;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.store.service.IStoreModule;
import com.ss.android.lark.store.service.IStoreService;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.userprotocol.IUserProtocolModule;
import com.ss.android.lark.utils.BuildEnvUtils;
import com.ss.android.lark.utils.CrashlyticsUtil;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.EncryptUtils;
import com.ss.lark.signinsdk.ISignInManager;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 登录请求相关的回调处理
 */
public class SigninListener implements ISignInManager.ISigninListener {

    private IAccountManager accountManager;
    private ILoginService loginService;
    private IChatterService chatterService;
    private IDeviceService deviceService;
    private IFeatureGatingService featureGatingService;
    private ILanguageSettingService languageSettingService;
    private IStoreService storeService;
    private IWschannelService wsChannelService;
    private IUserProtocolModule userProtocolModule;
    private IDeviceIdService deviceIdService;
    private IAppConfigModule appConfigModule;
    IMainLauncher mainLauncher;

    /**
     * The code allows this to be null. Video chat init and the main launch fall back to the
     * application context in that case.
     */
    private Context context;

    public SigninListener(Context context) {
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        loginService = LarkModuleManager.getModule(ILoginModule.class).getLoginService();
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        deviceService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceService();
        featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
        languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        storeService = LarkModuleManager.getModule(IStoreModule.class).getStoreService();
        wsChannelService = LarkModuleManager.getModule(IWschannelModule.class).getWschannelService();
        userProtocolModule = LarkModuleManager.getModule(IUserProtocolModule.class);
        deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
        appConfigModule = LarkModuleManager.getModule(IAppConfigModule.class);
        mainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();
        this.context = context;
    }


    /**
     * 登录成功
     */
    @Override
    public void onSuccess(final Activity activity, final UserAccount account) {
        // The whole success path runs as one task on the compute executor, so this method returns
        // at once and every step below happens off the caller's thread.
        CoreThreadPool.getInstance().getComputeExecutor().submit(new Runnable() {
            @Override
            public void run() {
                User user = account.getUser();
                // A missing user gives an empty ID. That stops the flow after login info is saved
                // but before any cookie, device or store work.
                String userId = user == null ? "" : user.getUserId();

                // Without a session nothing is saved and the flow ends with only an error log.
                // With one, the login info is saved and the logout result is set to 0 before the
                // user ID is checked.
                if (!TextUtils.isEmpty(account.getSession())) {
                    Log.i("SigninListener", "login api success get session cookie when login");
                    saveLoginInfo(account);
                    accountManager.setLogoutResult(0);
                    Log.i("SigninListener", "onSigninSuccess");
                } else {
                    Log.e("SigninListener", "Can't got session cookie when login");
                    return;
                }

                if (TextUtils.isEmpty(userId)) {
                    UIToast.showToastRes(context, R.string.Lark_Legacy_GetUserInfoFail);
                    return;
                }
                String deviceId = deviceIdService.getDeviceId();

                // 这里还需要加上session的cookie
                saveSessionCookie(account.getSession());

                Log.i("SigninListener", "set device id in signInListener");
                // A null device ID skips the removal but is still passed on to the language sync
                // below.
                if(deviceId != null){
                    deviceService.removeDevice(deviceId);
                }

                // Opens the store for this user ID. The calls after it are issued in order on this
                // thread, but their callbacks may arrive later.
                storeService.initUserStore(activity,userId, null);

                // 同步语言设置
                syncLanguageSetting(deviceId);
                // 更新Message表里的语言设置
                updateMessageLanguage();

                // The profile request is only scheduled here, so it neither waits for nor depends
                // on the chatter fetch below.
                fetchProfile(userId);
                // Everything that completes the login, including launching the main screen,
                // happens only in this success callback. On error, only a toast is shown and the
                // sign-in activity is not finished.
                chatterService.fetchChatter(userId, new IGetDataCallback<Chatter>() {
                    @Override
                    public void onSuccess(Chatter chatter) {
                        Log.i("SigninListener", "chatterService getChatterById is success");
                        // The session is read back from the account manager, which saveLoginInfo
                        // filled earlier in this same task.
                        wsChannelService.sendRequest(accountManager.getLoginInfo().getSession());
                        //保存当前用户的信息
                        chatterService.cacheChatter(chatter);
                        loginService.onLoginSuccess();
                        // video chat set up for this user, as a start with a signed-in user sets it up
                        LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService().init(context == null ? CommonConstants.getAppContext() : context);
                        //通知登录状态变化
                        EventBus.getDefault().trigger(new LoginStatusChangedEvent(true));
                        final Bundle bundle = new Bundle();

                        bundle.putInt("key_source_from",1);
                        // Resolved before the protocol check so its callback has a context even
                        // when none was given to the constructor.
                        final Context usedContext = context == null ? CommonConstants.getAppContext() : context;
                        // The main screen starts, and the sign-in activity finishes, only once the
                        // protocol check reports it has finished.
                        userProtocolModule.checkUserProtocol(activity, new IUserProtocolModule.IDialogActionCallback() {
                            @Override
                            public void onFinished() {
                                Log.i("SigninListener", "checkUserProtocol has been finished, let's start MainActivity!");
                                mainLauncher.startMainActivity(usedContext, "", bundle);
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        });
                        Log.d("SigninListener","getChatChatterById success ");

                        // Feature gates and app config are refreshed right after the protocol
                        // check is started, not after it finishes.
                        featureGatingService.refresh();
                        appConfigModule.reset();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        Log.e("SigninListener", errorResult.toString());
                        UIToast.showToastRes(context, R.string.Lark_Legacy_GetUserInfoFail);
                    }
                });
            }
        });
    }

    /**
     * Resolves its own profile, device ID and account services instead of using the fields. It
     * then runs the profile request on the scheduled executor after a one-second delay. The result
     * only feeds crash reporting and analytics, so a failure is just logged.
     */
    private void fetchProfile(final String userId) {
        final IProfileService service = LarkModuleManager.getModule(IProfileModule.class).getProfileService();
        final IDeviceIdService deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
        final IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        Runnable task = () -> service.getUserProfile(userId, new IGetDataCallback<ProfileResponse>() {

            @Override
            public void onSuccess(ProfileResponse profileResponse) {
                // 给Crashlytics埋userId
                String hashUserId = EncryptUtils.encrypt(userId);
                String tenantId = EncryptUtils.encrypt(accountManager.getLoginInfo().getTenantId());
                // Profile metadata goes to Crashlytics only when the build allows Crashlytics, but
                // the analytics header below is reset either way.
                if (BuildEnvUtils.shouldInitCrashlytics(CommonConstants.getAppContext())) {
                    // 追加用户的Profile信息
                    CrashlyticsUtil.setCrashlyticsUserMetaInfo(hashUserId, profileResponse == null ? null : profileResponse.profile);
                }

                // 给埋点SDK添加自定义信息
                Statistics.resetTeaAgentCustomHeader(hashUserId, deviceIdService.getDeviceId(), tenantId);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("SigninListener", errorResult.getErrorMsg());
            }
        });
        CoreThreadPool.getInstance().getScheduledExecutor().schedule(task, 1, TimeUnit.SECONDS);
    }

    /**
     * Writes the session into the shared OkHttp client's cookie jar as if the IM gateway had set
     * it. topPrivateDomain reduces a host such as "im.example.com" to "example.com", so the cookie
     * applies across that registrable domain.
     */
    private void saveSessionCookie(String sessionValue) {
        CookieJar cookieJar = LarkHttpClient.getOkHttpClient().cookieJar();
        HttpUrl httpUrl = HttpUrl.parse(AppUrls.getImGatewayUrl());
        String topPrivateDomain = httpUrl.topPrivateDomain();
        // a gateway on an address (this machine) has no registrable domain: the cookie is its host's
        if (topPrivateDomain == null) {
            topPrivateDomain = httpUrl.host();
        }
        // Setting domain(), rather than hostOnlyDomain(), makes this a domain cookie that also
        // matches subdomains. It is HTTP-only, scoped to path "/", and named "session".
        Cookie.Builder builder = new Cookie.Builder();
        builder.domain(topPrivateDomain)
                .path("/")
                .httpOnly()
                .expiresAt(253402300799999L)
                .name("session")
                .value(sessionValue);
        Cookie cookie = builder.build();
        cookie.persistent();
        List<Cookie> cookies = new ArrayList<>();
        cookies.add(cookie);
        cookieJar.saveFromResponse(httpUrl, cookies);
    }


    /**
     * Copies the contact point and session, plus the user and tenant fields when a user is
     * present, into a new LoginInfo and saves it through the account manager. A null account or an
     * empty session stores nothing. SigninConfig.getRestoreUserAccount later reads the contact
     * point, session and tenant ID from this record.
     */
    private void saveLoginInfo(UserAccount account) {
        if (account == null || TextUtils.isEmpty(account.getSession())) {
            return;
        }
        // 保存session登录数据
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setContactPoint(account.getContactPoint());
        loginInfo.setSession(account.getSession());

        // 保存用户信息
        User user = account.getUser();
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
        accountManager.saveLoginInfo(loginInfo);
    }

    @Override
    public void onError(com.ss.android.lark.http.model.ErrorResult errorResult) {
    }

    /**
     * 登录成功后向服务端同步当前语言设置
     */
    private void syncLanguageSetting(String deviceId) {
        // The language ID is built as language_country. For example, Locale("zh", "CN") gives
        // "zh_CN", and a locale without a country such as "en" gives "en_". It is sent with the
        // device ID in the device setting request.
        final Locale locale = languageSettingService.getLanguageSetting();
        String languageId = locale.getLanguage() + "_" + locale.getCountry();
        deviceService.getDeviceSetting(deviceId, languageId, new IGetDataCallback<DeviceSetting>() {
            @Override
            public void onSuccess(DeviceSetting deviceSetting) {
                // A reply without a locale identifier counts as a failure and leaves the saved
                // setting untouched.
                if (deviceSetting == null || deviceSetting.getLocaleIdentifier() == null) {
                    Log.e("put languageSetting failed when login successed");
                } else {
                    // 如果用户之前是跟隨系統語言的 那麽需要把語言清除
                    boolean isSystemLanguage = languageSettingService.isFollowSystemLanguage();
                    // Saves the locale captured before the request, or null when the user follows
                    // the system language.
                    languageSettingService.saveLanguageSetting(isSystemLanguage ? null : locale);
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("put languageSetting failed when login successed: " + errorResult.getErrorMsg());
            }
        });
    }


    /**
     * Passes the ID of the currently saved language to the message service, and skips the call
     * when that service is absent.
     */
    private void updateMessageLanguage() {
        ILanguageSettingService languageService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        String languageId = languageService.getLanguageId(languageService.getLanguageSetting());

        IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
        if (messageService != null) {
            messageService.markMessageRead(languageId, false);
        }
    }

}
