/*
 * Hosts a SigninFragment for the sign-in web page and passes the launching intent's extras to it
 * as fragment arguments. The status bar is styled before super.onCreate, and the back key goes to
 * the fragment first, so web history is walked before the activity closes.
 */
package com.ss.lark.signinsdk.web;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieSyncManager;

import com.jaeger.library.StatusBarUtil;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.util.RomUtils;

public class SigninActivity extends FragmentActivity {

    public static final String TAG = "SigninActivity";
    private SigninFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initStatusBar();
        super.onCreate(savedInstanceState);
        // Creates the CookieSyncManager singleton before the fragment's web view is set up.
        CookieSyncManager.createInstance(this);
        setContentView(R.layout.activity_sdk_signin);
        Bundle args = processExtraData(getIntent());
        // Extras may be null; the fragment then shows a load tip and loads nothing.
        mFragment = (SigninFragment) Fragment.instantiate(this, SigninFragment.class.getName(), args);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fragment_container, mFragment).commit();
        initStatusBar(args);
    }

    private void initStatusBar() {
        // White is applied only when the dark-on-light status bar mode could be set.
        if (RomUtils.trySetStatusBarDarkOnLight(this, getWindow())) {
            StatusBarUtil.a(this, Color.WHITE);
        }
    }

    private void initStatusBar(Bundle arguments) {
        if (arguments != null) {
            String url = arguments.getString(SigninFragment.EXTRA_URL, "");
            boolean showBg = arguments.getBoolean(SigninFragment.EXTRA_SHOW_TITLE_BG, true);
            if (showBg) {
                try {
                    Uri uri = Uri.parse(url);
                    String lark_nav_bgcolor = uri.getQueryParameter("lark_nav_bgcolor");
                } catch (Throwable ignore) {
                }
            }
        }
    }

    private Bundle processExtraData(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getExtras();
    }

    @Override
    public void onBackPressed() {
        // True means the web view stepped back in its history, so the key press is consumed here.
        boolean goBack = mFragment.onBackPressed();
        if (goBack) {
            return;
        }
        super.onBackPressed();
    }
}
