package com.ss.android.lark.openapi.permission;

import com.ss.android.lark.openapi.permission.http.verify.VerifyParams;
import com.ss.android.lark.openapi.permission.http.verify.VerifyResponse;

/**
 * Told whether a page's api permissions (lark.config) were verified by the server.
 */
public interface PermissionCallback {
    void onSuccess(VerifyParams verifyParams, VerifyResponse verifyResponse);

    void onFailed(VerifyParams verifyParams, String errorMessage);
}
