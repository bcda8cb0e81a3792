/*
 * Shows a web page in an activity. genIntent packs the url, title and hide-bar flag into intent
 * extras, and onCreate applies the default TTWebSetting configuration before loading the url.
 */
package com.bytedance.ee.larkbrand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.tt.miniapp.web.TTWebSetting;
import com.tt.miniapphost.BaseAppCompatActivity;

public class WebViewActivity extends BaseAppCompatActivity {

    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_HIDE_BAR = "extra_hide_bar";

    /**
     * Building intents here keeps the extra keys consistent with the constants that onCreate
     * reads.
     */
    public static Intent genIntent(Context context, String url, String title, boolean hideBar) {

        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HIDE_BAR, hideBar);

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lark_brand_activity_web);

        WebView webView = (WebView) findViewById(R.id.web);
        TTWebSetting webSetting = new TTWebSetting(webView.getSettings());

        // Defaults are applied before loadUrl, so the first load already uses them. getStringExtra
        // yields null when the intent lacks the url extra.
        webSetting.setDefaultSetting();

        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
