package com.bytedance.ee.bear.contract.docpermission.model;

import java.util.ArrayList;

/**
 * The outcome of a permission request on a document: the permissions (the user's, the public
 * share settings and the document's info) and the members, when the user may see them (else
 * null).
 */
public class RequestPermissionResult {
    private final DocPermissionResult docPermissionResult;
    private final UserInfoResult userInfoResult;

    public RequestPermissionResult(DocPermissionResult docPermissionResult, UserInfoResult userInfoResult) {
        this.docPermissionResult = docPermissionResult;
        this.userInfoResult = userInfoResult;
    }

    public DocPermissionResult getDocPermissionResult() {
        return docPermissionResult;
    }

    /**
     * The same as getDocPermissionResult, under the name the more menus read it.
     */
    public DocPermissionResult getPermissionResult() {
        return docPermissionResult;
    }

    /** The members, or null when the user may not see them. */
    public UserInfoResult getUserInfoResult() {
        return userInfoResult;
    }

    /** The members' list, under the name the share sheets read it; null as above. */
    public ArrayList<UserInfo> getUserInfoList() {
        return userInfoResult != null ? userInfoResult.getUserInfoList() : null;
    }

    public DocInfoResult getDocInfoResult() {
        return docPermissionResult.getDocInfo();
    }

    /**
     * The document's info, under the names the more menus read it.
     */
    public DocInfoResult getDocDetail() {
        return docPermissionResult.getDocInfo();
    }

    public DocInfoResult getDocMeta() {
        return docPermissionResult.getDocInfo();
    }
}
