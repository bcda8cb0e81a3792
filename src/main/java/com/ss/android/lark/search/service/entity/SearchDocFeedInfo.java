/*
 * Search result bean for a document feed, adding a new-message count, a boxed remind flag, a
 * DocType and a cross-tenant flag to BaseSearchInfo.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.doc.entity.DocType;

public class SearchDocFeedInfo extends BaseSearchInfo {
    private int newMessageCount;
    /**
     * Boxed, so setRemind(null) is stored and getRemind then returns null; unboxing that into a
     * boolean would throw NullPointerException.
     */
    private Boolean isRemind;
    private DocType docType;
    private boolean isCrossTenant;

    /**
     * Remind starts true and type starts DOC, so an object whose setters never run still reports
     * those values.
     */
    public SearchDocFeedInfo() {
        this.isRemind = true;
        this.docType = DocType.DOC;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public Boolean getRemind() {
        return isRemind;
    }

    public void setRemind(Boolean remind) {
        isRemind = remind;
    }

    public DocType getDocType() {
        return docType;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public boolean isCrossTenant() {
        return isCrossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        isCrossTenant = crossTenant;
    }
}
