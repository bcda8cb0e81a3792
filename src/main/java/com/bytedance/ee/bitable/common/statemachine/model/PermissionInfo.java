/*
 * Holds four permission flags, fixed once in the constructor; only read and edit have getters,
 * though toString prints all four.
 */
package com.bytedance.ee.bitable.common.statemachine.model;

/**
 * The user's permission on the open document, from the permission check: read, edit, share and
 * comment.
 */
public class PermissionInfo {
    private final boolean canRead;
    private final boolean canEdit;
    private final boolean canShare;
    private final boolean canComment;

    public PermissionInfo(boolean canRead, boolean canEdit, boolean canShare, boolean canComment) {
        this.canRead = canRead;
        this.canEdit = canEdit;
        this.canShare = canShare;
        this.canComment = canComment;
    }

    /**
     * Reports the read flag under the name view; NoPermissionState checks it to decide when to
     * return to the main page.
     */
    public boolean canView() {
        return canRead;
    }

    public boolean canEdit() {
        return canEdit;
    }

    @Override
    public String toString() {
        return "PermissionInfo{read=" + canRead + ", edit=" + canEdit + ", share=" + canShare
                + ", comment=" + canComment + '}';
    }
}
