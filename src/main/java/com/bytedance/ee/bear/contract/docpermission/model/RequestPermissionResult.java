package com.bytedance.ee.bear.contract.docpermission.model;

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
