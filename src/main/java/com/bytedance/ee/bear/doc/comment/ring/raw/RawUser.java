/*
 * Holds one user entry of the document feed as fastjson binds it by field name. The plain, cn_ and
 * en_ names are kept side by side; nothing here picks one.
 */
package com.bytedance.ee.bear.doc.comment.ring.raw;

import java.io.Serializable;

/**
 * A user named by the document feed, as the server sends it.
 */
public class RawUser implements Serializable {

    /**
     * The user's id as the server sends it.
     */
    private String id;

    private String name;

    private String cn_name;

    private String en_name;

    private String avatar_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }


}
