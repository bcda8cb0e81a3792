/*
 * Holds one document hit from chat history search: the document's link, kind, update time and
 * whether to show the external tag. Title, subtitle and hit terms come from ChatHistoryItem. The
 * binders read the update time as seconds and multiply it by 1000 to build a Date.
 */
package com.ss.android.lark.chatsetting.search.fragment.bean;

import com.ss.android.lark.doc.entity.DocType;

public class ChatHistoryDocItem extends ChatHistoryItem {
    private String docUrl;
    private DocType docType;
    private long updateTime;
    private boolean isShowCrossTenantTag;

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public DocType getDocType() {
        return docType;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isShowCrossTenantTag() {
        return isShowCrossTenantTag;
    }

    public void setShowCrossTenantTag(boolean showCrossTenantTag) {
        isShowCrossTenantTag = showCrossTenantTag;
    }

    /**
     * Returns a fixed code that sets doc hits apart from the other ChatHistoryItem subclasses.
     */
    @Override
    public int getType() {
        return 3;
    }
}
