package com.ss.lark.signinsdk.http.account;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * The session of the user chosen to sign in as.
 */
public class ChooseLoginUserResponse extends BaseResponseModel {
    private String suite_session_key;

    public String getSuite_session_key() {
        return suite_session_key;
    }

    public void setSuite_session_key(String suite_session_key) {
        this.suite_session_key = suite_session_key;
    }
}
