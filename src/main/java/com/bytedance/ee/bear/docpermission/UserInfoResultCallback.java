package com.bytedance.ee.bear.docpermission;

import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;

/**
 * The members of a document as the docs server lists them.
 */
public interface UserInfoResultCallback {

    void onResult(UserInfoResult result);

    void onFailure();
}
