/*
 * Plain bean for one mention candidate. fastjson fills it from each result_list entry through its
 * setters, whose snake_case names match the JSON keys, and the @ lists read name or title for the
 * row text. Being Serializable, it can be put in an Intent or a Bundle.
 */
package com.bytedance.ee.bear.at;

import java.io.Serializable;

/**
 * One thing that can be mentioned with @: a user (name, department, avatar) or a document (title,
 * owner, url), as the mention search of the docs server returns it and the at_object table keeps it.
 */
public class AtObject implements Serializable {

    private String id;

    private String cn_name;

    private String en_name;

    /**
     * Row text in both @ lists; when it is null, the lists show title instead.
     */
    private String name;

    private String title;

    /**
     * The int @ type; stays 0 when the JSON has no type key.
     */
    private int type;

    private String token;

    private String content;

    /**
     * Kept as the server sends it, as an unparsed string.
     */
    private String edit_time;

    private String owner;

    private String desc;

    private String count;

    private String url;

    private String department;

    private String avatar_url;

    private boolean isExternal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * Whether the user or document belongs to another tenant.
     */
    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    @Override
    public String toString() {
        // Prints only id, type, token and content, so name, title, avatar and the other fields
        // stay out of any log line that prints this object.
        return "AtObject{" + "id='" + id + '\'' + ", type=" + type + ", token='" + token + '\'' + ", content='" + content + '\'' + '}';
    }
}
