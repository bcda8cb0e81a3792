/*
 * Groups three network results for one document: the user's share permission, the public share
 * settings and the document info, all passed in together through the constructor. The fields are
 * public and can be reassigned, so the getters return whatever was set last.
 */
package com.bytedance.ee.bear.contract.docpermission.model;

import com.bytedance.ee.bear.contract.NetService;

public class DocPermissionResult {

    public DocPermissionResult(SharePermissionResult sharePermission,
            PublicSharePermissionResult publicSharePermission, DocInfoResult docInfo) {
        this.sharePermission = sharePermission;
        this.publicSharePermission = publicSharePermission;
        this.docInfo = docInfo;
    }

    public DocInfoResult getDocInfo() {
        return docInfo;
    }

    public SharePermissionResult getSharePermission() {
        return sharePermission;
    }

    public PublicSharePermissionResult getPublicSharePermission() {
        return publicSharePermission;
    }

    public SharePermissionResult sharePermission;
    public DocInfoResult docInfo;
    public PublicSharePermissionResult publicSharePermission;

    /**
     * Network result carrying a single permissions value.
     */
    public static class SharePermissionResult extends NetService.Result {

        public int permissions;

        public int getPermissions() {
            return permissions;
        }
    }

    /**
     * Public share settings: the permission value, owner and creator flags, a cross flag, and int
     * values for print, export and copy. getPermission reads the field named permissions.
     */
    public static class PublicSharePermissionResult extends NetService.Result {

        public int permissions;
        public boolean isOwner;
        public boolean isCreator;
        public boolean can_cross;
        public int print;
        public int export;

        public int copy;


        public boolean isCreator() {
            return isCreator;
        }

        public int getPermission() {
            return this.permissions;
        }

        public boolean isCanCross() {
            return can_cross;
        }

        public boolean isOwner() {
            return isOwner;
        }

        public int getPrint() {
            return print;
        }

        public int getExport() {
            return export;
        }

        public int getCopy() {
            return copy;
        }
    }
}
