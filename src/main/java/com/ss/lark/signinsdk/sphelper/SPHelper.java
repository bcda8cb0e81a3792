package com.ss.lark.signinsdk.sphelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.lark.signinsdk.SigninManager;

/**
 * The SDK's own preferences file, where the signed-in account is kept.
 */
public class SPHelper {
    private static final String SP_NAME = "signin_sdk_sp";

    private static volatile SPHelper sInstance;

    private final SharedPreferences mPreferences;

    private SPHelper(Context context) {
        mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPHelper getInstance() {
        if (sInstance == null) {
            synchronized (SPHelper.class) {
                if (sInstance == null) {
                    sInstance = new SPHelper(SigninManager.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
