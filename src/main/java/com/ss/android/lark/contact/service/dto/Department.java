/*
 * Holds one department's fields as a serializable bean whose setters turn a null count into 0 and
 * a null flag into false. Departments order by name and then by id, with null values before any
 * string, so a sorted list groups equal names and still keeps a fixed order.
 */
package com.ss.android.lark.contact.service.dto;

import java.io.Serializable;

/**
 * A department of the tenant's organisation. Departments sort by name, then by id.
 */
public class Department implements Serializable, Comparable<Department> {
    private String id;
    private String leaderId;
    private int memberCount;
    private String name;
    private String parentId;
    private String chatId;
    private boolean hasSubDepartments;
    private String refParentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * A null count is stored as 0, so getMemberCount never needs a null check.
     */
    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount == null ? 0 : memberCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean hasSubDepartments() {
        return hasSubDepartments;
    }

    public void setHasSubDepartments(Boolean hasSubDepartments) {
        this.hasSubDepartments = hasSubDepartments != null && hasSubDepartments;
    }

    public String getRefParentId() {
        return refParentId;
    }

    public void setRefParentId(String refParentId) {
        this.refParentId = refParentId;
    }

    @Override
    public int compareTo(Department other) {
        // Ties on name fall back to the id, compared as strings: with both names equal, ids "10"
        // and "2" give a negative result, so "10" sorts first.
        int byName = compare(name, other.name);
        return byName != 0 ? byName : compare(id, other.id);
    }

    /**
     * Null sorts before any string and two nulls are equal, so compareTo never throws on a missing
     * name or id.
     */
    private static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }
}
