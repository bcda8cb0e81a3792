package com.ss.android.lark.doc.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The permission card of a doc sent in a chat: which message and chat it belongs to, the share text
 * and the permissions the chat may be given.
 */
public class DocCard implements Serializable {

    private String docId;
    private String messageId;
    private String groupId;
    private String shareInfo;
    private List<DocPermission> permissions = new ArrayList<>();

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<DocPermission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<DocPermission> permissions) {
        this.permissions = permissions;
    }
}
