/*
 * Supplies the sign-in SDK with the host app's configuration: app and device identity,
 * access-control values, the debug and language environment, server host paths, and the logger,
 * thread pools and lifecycle listener the SDK should use. The device ID, language and account
 * services are resolved once in the constructor. The getters then build their objects afresh on
 * each call from state read at that time. The restore getter hands back a stored session only for
 * a personal account, that is one with a contact point and a session but no tenant ID.
 */
package com.ss.android.lark.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.ILog;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.BuildUtils;
import com.ss.android.util.DevEnvUtil;
import com.ss.android.util.RomUtils;
import com.ss.lark.signinsdk.ISigninConfig;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.activity.IActivityLifeCycle;
import com.ss.lark.signinsdk.entity.AccessControlInfo;
import com.ss.lark.signinsdk.entity.AppInfo;
import com.ss.lark.signinsdk.entity.CommonEnv;
import com.ss.lark.signinsdk.entity.DeviceInfo;
import com.ss.lark.signinsdk.entity.HostPathEnv;
import com.ss.lark.signinsdk.util.rxjava.IThreadPoolProvider;

import java.util.Locale;

/**
 * 登录 SDK 执行所需 Lark 层配置信息生成
 */
public class SigninConfig implements ISigninConfig {
    private IDeviceIdService deviceIdService;
    ILanguageSettingService languageSettingService;
    IAccountManager accountManager;

    public SigninConfig () {
        deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
        ILanguageModule languageModule = LarkModuleManager.getModule(ILanguageModule.class);
        languageSettingService = languageModule.getLanguageSettingService();
        ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
        accountManager = loginModule.getAccountManager();
    }

    @Override
    public AppInfo getAppInfo() {
        String userAgent = BuildUtils.getLarkUserAgent(CommonConstants.getAppContext(), null);
        return new AppInfo.Builder(1, "Lark", userAgent).build();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        String deviceId = deviceIdService.getDeviceId();
        String deviceName = RomUtils.getDeviceName();
        String deviceOs = RomUtils.getDeviceOs();
        String deviceModel = RomUtils.getDeviceModel();
        // The device ID comes from the device ID service, while name, OS and model come from
        // RomUtils. The ID goes into the builder's constructor and the rest go through setters.
        return new DeviceInfo.Builder(deviceId).deviceName(deviceName).deviceOs(deviceOs).deviceModel(deviceModel).build();
    }

    @Override
    public AccessControlInfo getAccessControlInfo() {
        // The staging feature ID is read only for environment type 3 and the flow control only for
        // type 4. At most one of the two can therefore be non-empty.
        return new AccessControlInfo(getStagingFeatureId(), getFlowControl());
    }

    @Override
    public CommonEnv getCommonEnv() {
        boolean isDebug = DevEnvUtil.isDebugEnv(CommonConstants.getAppContext());
        // The debug flag is evaluated per call. The language env carries the saved locale plus a
        // new LanguageChangeListener so the SDK can write changes back.
        CommonEnv commonEnv = new CommonEnv(isDebug, createLanguageEnv());
        // Marked as overseas unconditionally, whatever the environment.
        commonEnv.setOverSea(true);
        return commonEnv;
    }

    @Override
    public HostPathEnv getHostPathEnv() {
        // A new EnvConfig per call means the API host is re-read from AppEnv every time.
        return new EnvConfig().createHostPathEnv();
    }

    @Override
    public ILog getLogger() {
        return new SigninLog();
    }

    @Override
    public IThreadPoolProvider getThreadPoolProvider() {
        return new ThreadPoolProvider();
    }

    @Override
    public IActivityLifeCycle getLifecycleListener() {
        return new LifeCycleListener();
    }

    @Override
    public UserAccount getRestoreUserAccount() {
        // A session is offered for restore only when login info exists, the contact point and
        // session are both non-empty, and the tenant ID is empty. For example, contact point "a",
        // session "s" and tenant "" yield UserAccount("a", "s"), while any non-empty tenant ID
        // yields null.
        LoginInfo loginInfo = accountManager.getLoginInfo();
        // Missing login info maps both values to empty strings, so the condition below rejects it
        // without dereferencing null.
        String contactPoint = loginInfo == null ? "" : loginInfo.getContactPoint();
        String signinToken = loginInfo == null ? "" : loginInfo.getSession();
        //注意这里使用TextUtils.isEmpty进行了判空
        return (loginInfo != null && !TextUtils.isEmpty(contactPoint) && !TextUtils.isEmpty(signinToken) && TextUtils.isEmpty(loginInfo.getTenantId())) ?
                new UserAccount(contactPoint, signinToken) : null;
    }

    private String getStagingFeatureId() {
        // Any other environment type returns an empty string, and a missing preference key returns
        // an empty string too.
        if (AppEnv.getInstance().getEnvType() != 3) {
            return "";
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CommonConstants.getAppContext());
        return sharedPreferences.getString("staging_feature_id", "");
    }

    private String getFlowControl() {
        // Read from the default shared preferences with an empty default, so an unset key and a
        // non-matching environment look the same.
        if (AppEnv.getInstance().getEnvType() == 4) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CommonConstants.getAppContext());
            return sharedPreferences.getString("xldc_flow_control", "");
        } else {
            return "";
        }
    }

    /**
     * 语言配置
     * 用于更新语言设置
     */
    private CommonEnv.LanguageEnv createLanguageEnv() {
        // The saved language becomes the SDK's starting locale. The listener routes later SDK
        // changes back into the same service.
        Locale defaultLocale = languageSettingService.getLanguageSetting();
        return new CommonEnv.LanguageEnv(defaultLocale, new LanguageChangeListener());
    }

}
