/*
 * Clears identity data after the sign-in SDK reports a logout. On success it clears Crashlytics
 * user metadata when the build uses Crashlytics, and it empties the analytics custom header,
 * undoing what SigninListener's profile request set. On error it only logs the message.
 */
package com.ss.android.lark.login;

import android.content.Context;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.utils.BuildEnvUtils;
import com.ss.android.lark.utils.CrashlyticsUtil;
import com.ss.lark.signinsdk.ISignInManager;
import com.ss.lark.signinsdk.http.logout.LogoutResponse;

/**
 * 退出登录后的回调处理
 */
public class SignoutListener implements ISignInManager.ISignoutListener {

    private ILanguageSettingService languageSettingService;
    private ILocaleCache localeCache;
    private Context context;

    public SignoutListener(Context context) {
        languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();
        this.context = context;
    }

    @Override
    public void onSuccess(LogoutResponse logoutResponse) {
        Log.i("SignoutListener", "logout success");
        // 退出登录后重置过去Crashlytics用户身份信息
        if (BuildEnvUtils.shouldInitCrashlytics(context)) {
            CrashlyticsUtil.clearCrashlyticsMetaInfo();
        }
        // Runs regardless of the Crashlytics check, matching the unconditional header reset at
        // sign-in.
        Statistics.setEmptyTeaAgentCustomHeader();
    }

    @Override
    public void onError(ErrorResult errorResult) {
        Log.i("SignoutListener", "logout error:" + errorResult.getErrorMessage());
    }
}
