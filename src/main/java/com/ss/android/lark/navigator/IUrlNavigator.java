package com.ss.android.lark.navigator;

import android.content.Context;

/**
 * Url路由
 */
public interface IUrlNavigator {
    void navigate(Context context, String url);

    /**
     * from becomes the "from" entry in the params map used for document links.
     */
    void navigateWithFrom(Context context, String url, String from);

    void navigateWithParams(Context context, String url, UrlParams params);

    /** As navigateWithFrom (the chat window's and the calendar's name). */
    default void openUrl(Context context, String url, String from) {
        navigateWithFrom(context, url, from);
    }
}
