/*
 * Builds and launches intents for the sign-in web activity, putting the URL and display options
 * into extras. openUrl returns quietly on a null context or an empty URL. Otherwise it opens the
 * URL with no title and both display flags true, in the activity chosen by isClearTask.
 */
package com.ss.lark.signinsdk.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.lark.signinsdk.util.NavigationUtils;

public class UrlOpenHelper {

    public static void openUrl(Context context, String url) {
        // Same as the three-argument form with isClearTask set to false.
        openUrl(context, url, false);
    }

    public static void openUrl(Context context, String url, boolean isClearTask) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getStartIntent(context, url, "", isClearTask);
        NavigationUtils.startActivity(context, intent);
    }

    public static Intent getStartIntent(Context context, String url, String title, boolean isClearTask) {
        return getStartIntent(context, url, title, isClearTask, true, true);
    }

    public static Intent getStartIntent(Context context, String url, String title, boolean isClearTask,
                                        boolean showInitBack, boolean showTitleBackground) {
        Intent intent = null;
        // With isClearTask, SigninClearTaskActivity starts in a new task after the old one is
        // cleared; otherwise SigninActivity is used with the clear-top and clear-task flags.
        if (isClearTask) {
            intent = new Intent(context, SigninClearTaskActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(context, SigninActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // A null context or an empty URL returns the bare intent with no extras.
        if (context == null || TextUtils.isEmpty(url)) {
            return intent;
        }
        Bundle bundle = new Bundle();
        // The extras are "url"; "title" only when non-empty, so openUrl's "" adds no title key;
        // and the "initback" and "titlebg" booleans, which the four-argument form sets to true.
        bundle.putString("url", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        bundle.putBoolean("initback", showInitBack);
        bundle.putBoolean("titlebg", showTitleBackground);
        intent.putExtras(bundle);
        return intent;
    }
}
