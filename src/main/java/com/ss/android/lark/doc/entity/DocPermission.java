package com.ss.android.lark.doc.entity;

import java.io.Serializable;

/**
 * One permission a chat may get on a doc (code of DocPermPair.PermType, its name) and whether it is
 * the one set now.
 */
public class DocPermission implements Serializable {

    private int permCode;
    private String permName;
    private boolean isSet;

    public int getPermCode() {
        return permCode;
    }

    public void setPermCode(Integer permCode) {
        this.permCode = permCode == null ? 0 : permCode;
    }

    public String getPermName() {
        return permName;
    }

    public void setPermName(String permName) {
        this.permName = permName;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setIsSet(boolean isSet) {
        this.isSet = isSet;
    }
}
