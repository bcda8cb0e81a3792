/*
 * Single-method contract for logging the user out, given an Android Context.
 */
package com.ss.android.lark.login.service;

import android.content.Context;

public interface ILogin {
    void logout(Context context);
}
