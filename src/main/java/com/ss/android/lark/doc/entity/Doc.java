/*
 * A serializable holder for a linked document's fields, set and read through plain accessors. The
 * only logic is in the two time setters: they take a boxed Long so that a missing value becomes 0,
 * while every other field stays null until it is set.
 */
package com.ss.android.lark.doc.entity;

import java.io.Serializable;

/**
 * A document a message links to (the SDK's Doc), keyed by its token.
 */
public class Doc implements Serializable {

    private String id;
    private String url;
    private DocType docType;
    private String name;
    private String iconKey;
    /**
     * The field cannot be named abstract because that is a Java keyword, so it is exposed as
     * getAbstract and setAbstract instead.
     */
    private String abstractText;
    private long createTime;
    private long updateTime;
    private String ownerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DocType getDocType() {
        return docType;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getAbstract() {
        return abstractText;
    }

    public void setAbstract(String abstractText) {
        this.abstractText = abstractText;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * A null argument is stored as 0 so the long field is never unboxed from null;
     * setCreateTime(null) makes getCreateTime return 0.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime == null ? 0 : createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        // Same null-to-0 rule as setCreateTime.
        this.updateTime = updateTime == null ? 0 : updateTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
