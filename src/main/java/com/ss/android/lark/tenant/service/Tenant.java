/*
 * A plain mutable bean: each getter returns what its setter last stored, or null before any set,
 * with no checks or copying. It is Serializable without a declared serialVersionUID, so its stream
 * id is computed from the class's shape; adding, removing or renaming fields makes instances
 * written earlier unreadable.
 */
package com.ss.android.lark.tenant.service;

import java.io.Serializable;

/**
 * A tenant (an organisation users belong to) and its contact details.
 */
public class Tenant implements Serializable {

    /**
     * Nothing here checks the id for null or uniqueness. The class defines no equals or hashCode,
     * so two tenants with the same id are distinct keys in maps and sets.
     */
    private String id;
    private String name;
    private String iconUrl;
    private String domain;
    private String address;
    private String postCode;
    private String telephone;
    private String contactName;
    /**
     * Contact fields are stored exactly as given, with no check of their format.
     */
    private String contactMobile;
    private String contactEmail;
    private String remark;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
