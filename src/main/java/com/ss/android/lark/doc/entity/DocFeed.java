/*
 * A serializable holder for one document feed: identity, title, type, url, times, owner,
 * new-message count, message ids and flags. Its setters take boxed values and turn null into 0 or
 * false, so the primitive getters never fail on a missing SDK value.
 */
package com.ss.android.lark.doc.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed of a document (the SDK's DocFeed): its messages (comments, shares, mentions...), how many
 * are new and whether the user is reminded of them.
 */
public class DocFeed implements Serializable {

    private String id;
    private String title;
    private DocType type;
    private String iconKey;
    private String url;
    private long createTime;
    private long updateTime;
    private String ownerId;
    private int newMessageCount;
    /**
     * Starts as an empty list, but setDocMessageIds can replace it with null.
     */
    private List<String> docMessageIds = new ArrayList<>();
    private boolean remind;
    private boolean crossTenant;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DocType getType() {
        return type;
    }

    public void setType(DocType type) {
        this.type = type;
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime == null ? 0 : createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime == null ? 0 : updateTime;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(Integer newMessageCount) {
        // setNewMessageCount(null) stores 0.
        this.newMessageCount = newMessageCount == null ? 0 : newMessageCount;
    }

    public List<String> getDocMessageIds() {
        return docMessageIds;
    }

    public void setDocMessageIds(List<String> docMessageIds) {
        // The list passed in is stored itself, not copied, so later changes the caller makes to it
        // show through getDocMessageIds.
        this.docMessageIds = docMessageIds;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(Boolean remind) {
        // Only Boolean.TRUE turns reminding on; both null and false store false.
        this.remind = remind != null && remind;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(Boolean crossTenant) {
        // Same rule as setRemind: null counts as false.
        this.crossTenant = crossTenant != null && crossTenant;
    }
}
