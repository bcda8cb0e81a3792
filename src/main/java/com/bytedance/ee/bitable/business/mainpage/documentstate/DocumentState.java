/*
 * Serializable value that holds a document token together with the table id and view id chosen in
 * it. The table and view setters turn null or empty input into an empty string, while the
 * three-argument constructor stores its arguments unchanged. stateIsInvalid treats a missing table
 * id as an unusable state.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate;

import android.text.TextUtils;

import java.io.Serializable;

public class DocumentState implements Serializable {

    private String token;
    private String tableId = "";
    private String viewId = "";

    public DocumentState() { }

    public DocumentState(String token, String tableId, String viewId) {
        this.token = token;
        this.tableId = tableId;
        this.viewId = viewId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        // TextUtils.isEmpty is true for both null and "", so setTableId(null) stores "" rather
        // than null.
        if (TextUtils.isEmpty(tableId)) {
            this.tableId = "";
        } else {
            this.tableId = tableId;
        }
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        if (TextUtils.isEmpty(viewId)) {
            this.viewId = "";
        } else {
            this.viewId = viewId;
        }
    }

    /**
     * Only the table id decides validity: a state built as (token, null, viewId) counts as invalid
     * even though its token and view are set.
     */
    public boolean stateIsInvalid() {
        if (TextUtils.isEmpty(tableId)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "DocumentState{" +
                "token='" + token + '\'' +
                ", tableId='" + tableId + '\'' +
                ", viewId='" + viewId + '\'' +
                '}';
    }
}
