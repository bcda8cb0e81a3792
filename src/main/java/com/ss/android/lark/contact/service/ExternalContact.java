/*
 * Serializable bean for an external contact: its own id, the id of the matching chatter, and a
 * deleted flag. ContactPush builds one for each contact push through ModelParserExternalContact.
 */
package com.ss.android.lark.contact.service;

import java.io.Serializable;

public class ExternalContact implements Serializable {
    private String id;
    private String chatterId;
    private boolean isDeleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatterId() {
        return chatterId;
    }

    public void setChatterId(String chatterId) {
        this.chatterId = chatterId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
}
