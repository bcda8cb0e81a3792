/*
 * Shared keys and names for the sign-in accounts: user-data keys such as KEY_APPSETS used with
 * AccountManager, preference keys used by AccountDataHelper, and the separator that splits an
 * account name into a base name and a suffix.
 */
package com.ss.lark.signinsdk.account;

import android.content.Context;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.util.UIUtils;

public class AccountConstants {

    public final static String TAG = "SigninSDK";

    //account name
    public static final String ACCOUNT_NAME = "larkSuite";

    //token type
    public static final String AUTH_TOKEN_TYPE = "larkSuiteAccount";

    public static final String KEY_APPSETS = "appsets";

    public static final String KEY_TENANTS = "tenants";

    public static final String CP_TENANT_SEPERATOR = "_=_=";
    public static final String KEY_ACCOUNT_NAME = "key_account_name";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_USER = "key_user";
    public static final String KEY_COUNTRY_CODE = "key_country_code";
    public static final String KEY_LAST_USER_ID = "key_last_user_id";
    public static final String KEY_DEPRECATE_USER = "key_deprecate_user";

    /**
     * Reads the account type from a string resource on every call and logs it at error level; the
     * cleanup code uses it to build base Account objects.
     */
    public static final String getAccountType(Context context){
        String acountType = UIUtils.getString(context,R.string.sigin_sdk_acount_type);
        Log.e(TAG,"SignInSdkacountType = " + acountType);
        return acountType;
    }

}
