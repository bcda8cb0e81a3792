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

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SPHelper(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The preferences of the context SigninManager was initialised with (made again when it is
     * initialised with another one).
     */
    public static SPHelper getInstance() {
        Context context = SigninManager.getInstance().getContext();
        SPHelper instance = sInstance;
        if (instance == null || instance.mContext != context) {
            synchronized (SPHelper.class) {
                if (sInstance == null || sInstance.mContext != context) {
                    sInstance = new SPHelper(context);
                }
                instance = sInstance;
            }
        }
        return instance;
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
