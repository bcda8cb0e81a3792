/*
 * Holds the login-type endpoint's reply fields, named to match their JSON keys, with plain
 * accessors; toString masks the session key so the object can be logged.
 */
package com.ss.lark.signinsdk.http.login;

import android.text.TextUtils;

import com.ss.android.lark.http.model.BaseResponseModel;

public class LoginResponse extends BaseResponseModel {
    private String next_step; //下一步操作，verify_code：验证验证码、verify_pwd:验证密码
    private String prompt_message; //提示的错误信息：手机|邮箱不支持等
    private String suite_session_key; //用户session。下次请求的AuthenValue
    private boolean is_new_account; //是否是新用户

    public String getSuite_session_key() {
        return suite_session_key;
    }

    public void setSuite_session_key(String suite_session_key) {
        this.suite_session_key = suite_session_key;
    }

    public boolean isIs_new_account() {
        return is_new_account;
    }

    public void setIs_new_account(boolean is_new_account) {
        this.is_new_account = is_new_account;
    }

    public String getNext_step() {
        return next_step;
    }

    public void setNext_step(String next_step) {
        this.next_step = next_step;
    }

    public String getPrompt_message() {
        return prompt_message;
    }

    public void setPrompt_message(String prompt_message) {
        this.prompt_message = prompt_message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("next_step:");
        sb.append(next_step);
        sb.append(", ");
        sb.append("is_new_account:");
        sb.append(is_new_account);
        sb.append(", ");
        sb.append("suite_session_key:");
        // Masking example: a key "abcdef" prints as "ab***ef". Keys of four characters or fewer
        // print only "***", and an empty or null key prints "null", so the full key is never
        // written out.
        if (TextUtils.isEmpty(suite_session_key)) {
            sb.append("null");
        } else {
            int length = suite_session_key.length();
            // Requiring more than four characters keeps at least one hidden: a five-character key
            // "abcde" prints "ab***de", hiding only "c".
            if (length > 4) {
                sb.append(suite_session_key.substring(0, 2));
                sb.append("***");
                sb.append(suite_session_key.substring(length - 2));
            } else {
                sb.append("***");
            }
        }
        return sb.toString();
    }
}
