/*
 * Base activity that does three things for its subclasses. Before the activity attaches its
 * context, it applies the saved language setting to that context. It passes runtime permission
 * results to EasyPermissions, with this activity as the callbacks target; the granted and denied
 * callbacks here only log. On destroy it clears the EasyPermissions callback reference. It also
 * overrides getIntent so the launch intent passes through EasyRouter.a and the result is kept as
 * the activity's intent.
 */
package com.ss.android.vc.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.vc.base.permission.EasyPermissions;
import com.ss.android.vc.language.Language;
import com.ss.android.vc.logger.Logger;

import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "BaseActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The superclass call keeps the framework's own dispatch of the result; EasyPermissions
        // then gets the same arrays.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Easy Permissions Handler
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // Interface Permissions Callback
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.d(TAG, "onPermissionsDenied: " + requestCode + ":" + perms.size());
    }

    @Override
    public Intent getIntent() {
        // Each call wraps whatever intent is currently set, and setIntent stores the result, so
        // the next call starts from the intent returned here.
        Intent intent = EasyRouter.a(super.getIntent());
        setIntent(intent);
        return intent;
    }

    @Override
    public void onDestroy() {
        // The reference is cleared before the superclass teardown, so it is released however that
        // teardown goes.
        EasyPermissions.clearCallBackRef();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource loaded afterwards already uses
        // the chosen locale.
        super.attachBaseContext(updateContextForLanguage(newBase));
    }

    /**
     * On API 17 and later this returns a new configuration context carrying the locale; on older
     * versions it updates the existing resources in place and returns the same context.
     */
    public Context updateContextForLanguage(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        Locale newLocale = Language.getLanguageSetting();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale);
        } else {
            configuration.locale = newLocale;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            newBase = newBase.createConfigurationContext(configuration);
        } else {
            newBase.getResources().
                    updateConfiguration(configuration, newBase.getResources().getDisplayMetrics());
        }

        return newBase;
    }
}
