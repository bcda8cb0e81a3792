/*
 * The same sign-in screen as SigninActivity, with no behaviour of its own.
 */
package com.ss.lark.signinsdk.web;

import android.os.Bundle;

public class SigninClearTaskActivity extends SigninActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
