package com.bytedance.ee.bear.contract.docpermission.model;

/**
 * The outcome of a permission request on a document: the permissions and the document's info.
 */
public class RequestPermissionResult {
    private final DocPermissionResult docPermissionResult;
    private final DocInfoResult docInfoResult;

    public RequestPermissionResult(DocPermissionResult docPermissionResult, DocInfoResult docInfoResult) {
        this.docPermissionResult = docPermissionResult;
        this.docInfoResult = docInfoResult;
    }

    public DocPermissionResult getDocPermissionResult() {
        return docPermissionResult;
    }

    public DocInfoResult getDocInfoResult() {
        return docInfoResult;
    }
}
