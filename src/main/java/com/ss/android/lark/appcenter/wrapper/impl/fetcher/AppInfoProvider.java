/*
 * Reports locale, app version name and a debug flag for the app center library, reading the
 * language module and the application context on each call.
 */
package com.ss.android.lark.appcenter.wrapper.impl.fetcher;

import com.ss.android.appcenter.provider.IAppInfoProvider;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.util.ApkUtil;

import java.util.Locale;

public class AppInfoProvider implements IAppInfoProvider {
    @Override
    public Locale getLocale() {
        return LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService().getLocale();
    }

    @Override
    public String getAppVersion() {
        return ApkUtil.getVersionName(CommonConstants.getAppContext());
    }

    @Override
    public boolean isDebug() {
        // Returns true exactly when the package channel check reports a Google Play build.
        return PackageChannelManager.isGooglePlayBuild(CommonConstants.getAppContext());
    }
}
