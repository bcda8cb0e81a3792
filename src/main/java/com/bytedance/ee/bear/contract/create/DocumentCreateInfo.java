package com.bytedance.ee.bear.contract.create;

import java.io.Serializable;

/**
 * What the docs server hands back for a document or folder it has created: the new node's token
 * and name.
 */
public class DocumentCreateInfo implements Serializable {
    private String objToken;
    private String name;

    public DocumentCreateInfo() {
    }

    public DocumentCreateInfo(String objToken, String name) {
        this.objToken = objToken;
        this.name = name;
    }

    public String getObjToken() {
        return objToken;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "DocumentCreateInfo{objToken='" + objToken + "', name='" + name + "'}";
    }
}
