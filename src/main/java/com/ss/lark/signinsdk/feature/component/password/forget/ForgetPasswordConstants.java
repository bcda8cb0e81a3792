package com.ss.lark.signinsdk.feature.component.password.forget;

/**
 * Keys of the Bundle the forgot-password page hands on when the reset code was sent.
 */
public class ForgetPasswordConstants {
    public static String KEY_SUITE_SESSION_KEY = "suite_session_key";
    public static String KEY_IS_PHONE_NUMBER = "key_is_phone_number";
    public static String KEY_CONTACT_POINT = "key_contact_point";
}
