/*
 * Shared names for JSON body fields and HTTP headers used by sign-in requests, plus string values
 * meant for the app_id field. ParamsUtil uses the device keys when filling request bodies, and
 * ResponseFilter reads the session-key header.
 */
package com.ss.lark.signinsdk.http;

public interface HttpConstants {

    String TAG_PWD = "pwd";
    String TAG_APPID = "app_id";
    String TAG_CODE = "code";
    String TAG_CONTACT = "contact";
    String TAG_NAME = "name";
    String TAG_CAPTCHA_ID = "captcha_id";
    String TAG_MODIFY_PWD_TOKEN = "modify_pwd_token";
    String TAG_DEVICE_ID = "device_id";
    String TAG_DEVICE_NAME = "device_name";
    String TAG_DEVICE_MODEL = "device_model";
    String TAG_DEVICE_OS = "device_os";
    String TAG_LOCALE = "Locale";
    String TAG_CURRENT_PWD = "current_pwd";
    /**
     * Header names keep HTTP header casing, unlike the snake_case body keys.
     */
    String TAG_X_REQUEST_ID = "X-Request-ID";
    /**
     * ResponseFilter reads this request header on a 401 to learn which session to expire.
     */
    String TAG_SUITE_SESSION_KEY = "Suite-Session-Key";
    String TAG_SSO = "sso";

    /**
     * Values for the app_id field; each names one captcha flow and ends in the same platform
     * suffix.
     */
    String APPID_CAPTCHA_LOGIN = "suite_login_type_android";
    String APPID_CAPTCHA_REGIN_VERIFY = "suite_login_apply_code_android";
    String APPID_CAPTCHA_FORGET_PASSWORD_VERIFY = "suite_login_forget_verify_code_android";
    String APPID_CAPTCHA_VERIFY_PWD = "suite_login_verify_pwd_android";
    String APPID_CAPTCHA_VERIFY = "suite_login_verify_code_android";
    String APPID_CAPTCHA_FORGET_PWD_APPLY_CODE = "suite_login_forget_apply_code_android";
    String TAG_STATUS = "status";
    String TAG_TERMINAL_TYPE = "terminal_type";
    String TAG_ENABLE_2FA = "enable_2fa";
    String TAG_USER_ID = "user_id";
}
