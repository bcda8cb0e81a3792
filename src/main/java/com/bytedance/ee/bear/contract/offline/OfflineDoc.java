/*
 * Holds one offline document as a serializable bean, with a getter and setter for each field. The
 * constructors either use a single object token as both token and obj_token, or take the two
 * tokens and a priority separately. Priority starts at the ordinal of Middle_Priority unless the
 * four-argument constructor sets it.
 */
package com.bytedance.ee.bear.contract.offline;

import java.io.Serializable;

/**
 * A document kept on the device for offline use: its tokens (a fake token until a document made
 * offline is synced), url, name, sync state, edit time and fetch priority.
 */
public class OfflineDoc implements Serializable {
    private String token;
    private String obj_token;
    private String fakeToken;
    private String url;
    private String name;
    private int syncState;
    private long edit_time;
    /**
     * Stored as the enum's ordinal int, so reordering OfflineDocsPriority changes what stored or
     * sent values mean.
     */
    private int priority = OfflineDocsPriority.Middle_Priority.ordinal();

    public OfflineDoc() {
    }

    /**
     * token and obj_token get the same value here, while fakeToken, name, sync state and edit time
     * keep their defaults of null and 0.
     */
    public OfflineDoc(String objToken, String url) {
        this.token = objToken;
        this.obj_token = objToken;
        this.url = url;
    }

    /**
     * Here the priority is taken as given, with no check that it is a valid OfflineDocsPriority
     * ordinal.
     */
    public OfflineDoc(String token, String objToken, String url, int priority) {
        this.token = token;
        this.obj_token = objToken;
        this.url = url;
        this.priority = priority;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getObj_token() {
        return obj_token;
    }

    public void setObj_token(String objToken) {
        this.obj_token = objToken;
    }

    public String getFakeToken() {
        return fakeToken;
    }

    public void setFakeToken(String fakeToken) {
        this.fakeToken = fakeToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public long getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(long editTime) {
        this.edit_time = editTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // url, name and edit time are left out of this text.
        return "OfflineDoc{token=" + token + ", objToken=" + obj_token + ", fakeToken=" + fakeToken
                + ", syncState=" + syncState + ", priority=" + priority + '}';
    }
}
