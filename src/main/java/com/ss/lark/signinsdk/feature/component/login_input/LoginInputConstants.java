/*
 * Holds the bundle keys that the login input container and component use to pass login results and
 * the clear-data flag between screens.
 */
package com.ss.lark.signinsdk.feature.component.login_input;

/**
 * 输入登录信息Component参数传递数据key
 */

public class LoginInputConstants {
    public static String KEY_SUITE_SESSION_KEY = "suite_session_key";
    public static String KEY_IS_PHONE_NUMBER = "key_is_phone_number";
    public static String KEY_CONTACT_POINT = "key_contact_point";
    public static String KEY_COUNTRY_CODE = "key_country_code";
    public static String KEY_IS_NEW_ACCOUNT = "isNewAccount";
    public static String KEY_SHOULD_CLEAR_DATA = "key_should_clear_data";

}
