package com.ss.android.lark.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the main screen (route lark://inner/main) on one of its tabs, with arguments for that tab.
 */
public interface IMainLauncher {
    /** the extra that names the tab to show */
    String KEY_MAIN_TAB = "main_tab";

    Intent getMainIntent(Context context, String tabKey, Bundle arguments);

    void startMainActivity(Context context, String tabKey, Bundle arguments);

    /** Whether the activity is the main screen itself. */
    boolean isMainActivity(Activity activity);

    // The push notifications name getMainIntent in these forms too.

    default Intent buildMainIntent(Context context, String tabKey, Bundle arguments) {
        return getMainIntent(context, tabKey, arguments);
    }

    default Intent getLaunchIntent(Context context, String tabKey, Bundle arguments) {
        return getMainIntent(context, tabKey, arguments);
    }

    default Intent createMainIntent(Context context, String tabKey, Bundle arguments) {
        return getMainIntent(context, tabKey, arguments);
    }
}
