package com.ss.lark.signinsdk.http.logout;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * The server's answer to a sign-out: success, or the error code and message.
 */
public class LogoutResponse extends BaseResponseModel {
}
