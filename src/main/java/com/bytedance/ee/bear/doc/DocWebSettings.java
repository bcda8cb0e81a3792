package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * The user agent the document's requests made by the app carry: the web view's, marked as the
 * docs editor's.
 */
public class DocWebSettings {

    public static String getUserAgent(Context context) {
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(context.getApplicationContext());
        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }
        return (TextUtils.isEmpty(ua) ? "" : ua + " ") + "DocEditorSdk";
    }
}
