/*
 * Backs notification settings with three sources: the setting service for the switch, the
 * notification utility for system permission, and the app-config module for per-ROM help
 * addresses. loadRomNotify maps the current ROM type to a help-document key, resolves it through
 * the fetched app config, and always answers through onSuccess; the URL is null when the fetch
 * fails. updateSetting sends a change only when it differs from the locally kept value, and it
 * wraps the caller's callback with the model's callback manager.
 */
package com.ss.android.lark.mine.setting.notification;

import android.content.Context;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.mine.data.bean.RomNotifyBean;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.RomUtils;

import java.util.HashMap;
import java.util.Map;

public class MineNotificationSettingsModel extends BaseModel implements IMineNotificationSettingsContract.IModel {
    /**
     * Maps a ROM type to an app-config address key. Two ROM types share one key, and a type with
     * no entry gets null from get.
     */
    static Map<RomUtils.RomType, String> romHelpUrls = new HashMap<>();

    static {
        romHelpUrls.put(RomUtils.RomType.ROM_SAMSUNG, "help-android-samsung");
        romHelpUrls.put(RomUtils.RomType.ROM_SMARTISAN, "help-android-smartisan");
        romHelpUrls.put(RomUtils.RomType.ROM_LENOVO, "help-android-lenovo");
        romHelpUrls.put(RomUtils.RomType.ROM_OPPO, "help-android-oppo");
        romHelpUrls.put(RomUtils.RomType.ROM_VIVO, "help-android-vivo");
        /* 中兴、努比亚手机使用同一份帮助文档 */
        romHelpUrls.put(RomUtils.RomType.ROM_ZTE, "help-android-zte");
        romHelpUrls.put(RomUtils.RomType.ROM_NUBIA, "help-android-zte");
        romHelpUrls.put(RomUtils.RomType.ROM_MIUI, "help-android-xiaomi");
    }

    ISettingService settingService;
    ILanguageSettingService languageSettingService;

    public MineNotificationSettingsModel() {
        settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
        languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
    }

    @Override
    public boolean isSettingEnabled() {
        // Reads the locally kept value synchronously, whereas loadSetting answers through a
        // callback.
        return settingService.isNotificationOn();
    }

    @Override
    public void setSettingEnabled(boolean enabled) {
        settingService.setNotificationOn(enabled);
    }

    @Override
    public boolean isNotificationEnabled(Context context) {
        return NotificationUtil.inst(context).isNotificationEnabled(context);
    }

    /**
     * 加载机型信息
     */
    @Override
    public void loadRomNotify(final IGetDataCallback<RomNotifyBean> callback) {
        // Without a callback nothing can be reported, so the config fetch is skipped.
        if (callback == null) {
            return;
        }
        LarkModuleManager.getModule(IAppConfigModule.class).fetchAppConfig(new IGetDataCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                RomUtils.RomType romType = RomUtils.getRomType();
                // For a ROM with no map entry, a null key is passed to getAddress.
                String helpUrl = data.getAddress(romHelpUrls.get(romType));
                callback.onSuccess(new RomNotifyBean(romType, helpUrl));
            }

            @Override
            public void onError(ErrorResult error) {
                // A failed fetch is still reported through onSuccess, with the ROM type and a null
                // help URL, so this method never calls the caller's onError.
                callback.onSuccess(new RomNotifyBean(RomUtils.getRomType(), null));
            }
        });
    }


    /**
     * 加载提示音开启状态
     */
    @Override
    public void loadSetting(IGetDataCallback<Boolean> callback) {
        // Passes the caller's callback straight through without wrapping it, unlike updateSetting.
        settingService.getNotificationOn(callback);
    }

    /**
     * 更新提示音开启状态
     *
     * @param on       是否开启
     */
    @Override
    public void updateSetting(boolean on, final IGetDataCallback<Boolean> callback) {
        // When on equals the kept setting, no update is sent and callback is never invoked.
        if (on != settingService.isNotificationOn()) {
            // The wrapper only forwards to the caller's callback. Results pass through the
            // callback manager's wrap before they reach it.
            IGetDataCallback safeCallback = getCallbackManager().wrap((ICallback) new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onError(ErrorResult error) {
                    callback.onError(error);
                }
            });

            // The new value is sent with the wrapped callback. The local value that was compared
            // above is not written here.
            settingService.setNotificationOnWithCallback(on, safeCallback);
        }
    }
}
