/*
 * Holds what a document hit shows: its id, name, description, the hit terms of name and
 * description, the document type, the URL, an update time and a cross-tenant tag flag. It reports
 * SEARCH_DOC as its scene type. All fields are stored exactly as they are set, with no checks.
 */
package com.ss.android.lark.search.data.viewdata;

import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.search.service.entity.Scene;
import java.util.List;

/**
 * One document result of a search.
 */
public class SearchDocViewData extends BaseSearchViewData {
    private String docId;
    private String name;
    private String description;
    /**
     * The hit term lists are kept by reference, not copied, and stay null until set.
     */
    private List<String> nameHitTerms;
    private List<String> descHitTerms;
    /**
     * Stays null until set, and docUrl is not checked against it.
     */
    private DocType docType;
    private String docUrl;
    /**
     * Stored as given with no unit fixed here; it reads 0 until set, which cannot be told apart
     * from a set 0.
     */
    private long updateTime;
    /**
     * Defaults to false until set.
     */
    private boolean showCrossTenantTag;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getNameHitTerms() {
        return nameHitTerms;
    }

    public void setNameHitTerms(List<String> nameHitTerms) {
        this.nameHitTerms = nameHitTerms;
    }

    public List<String> getDescHitTerms() {
        return descHitTerms;
    }

    public void setDescHitTerms(List<String> descHitTerms) {
        this.descHitTerms = descHitTerms;
    }

    public DocType getDocType() {
        return docType;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isShowCrossTenantTag() {
        return showCrossTenantTag;
    }

    public void setShowCrossTenantTag(boolean showCrossTenantTag) {
        this.showCrossTenantTag = showCrossTenantTag;
    }

    /**
     * The scene type is fixed per class rather than kept in a field.
     */
    @Override
    public Scene.Type getSearchType() {
        return Scene.Type.SEARCH_DOC;
    }
}
