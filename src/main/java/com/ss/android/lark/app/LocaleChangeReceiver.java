package com.ss.android.lark.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * The system's language changed: the app takes it up again (it shows the system's language unless the
 * user chose one).
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService().applyLanguage((Application) app);
        }
    }
}
