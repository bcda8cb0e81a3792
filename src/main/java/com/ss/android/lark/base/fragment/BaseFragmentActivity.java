package com.ss.android.lark.base.fragment;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's activities (support library, app-compat theme).
 */
public class BaseFragmentActivity extends AppCompatActivity {
}
