/*
 * AppCompat activity that reports itself active from onCreate until onDestroy and tints the status
 * bar with the facade's primary color on API 23 and later.
 */
package com.bytedance.ee.bear.facade.common;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bytedance.ee.bear.service.facade.R;
import com.bytedance.ee.bear.widget.statusbar.StatusBarCompat;

public class LifeCycleActivity extends AppCompatActivity implements LifeCycleAware {
    private static final String TAG = "LifeCycleActivity";

    private boolean mActive = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActive = true;
        // The Resources.getColor overload that takes a Theme exists only from API 23, so older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.facade_colorPrimary, getTheme()), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so isActive still returns true while the parent's destroy
        // work runs.
        mActive = false;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    public boolean jumpToLoginIfLogout() {
        return true;
    }
}
