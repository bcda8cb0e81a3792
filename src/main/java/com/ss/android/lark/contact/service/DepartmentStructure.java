/*
 * A serializable holder for one department page's data, filled through setters. Both lists start
 * out empty, and setHasMore maps a null Boolean to false, so isHasMore never fails on unboxing.
 */
package com.ss.android.lark.contact.service;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.dto.Department;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One department as its page shows it: the department, its leader, its sub departments and its
 * members.
 */
public class DepartmentStructure implements Serializable {
    private Department department;
    private boolean hasMore;
    private Chatter leader;
    /**
     * Starting empty means a fresh structure returns empty lists rather than null. setUsers and
     * setSubDepartments store the reference they are given, and that reference may itself be null.
     */
    private List<Chatter> users = new ArrayList<>();
    private List<Department> subDepartments = new ArrayList<>();

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore != null && hasMore;
    }

    public Chatter getLeader() {
        return leader;
    }

    public void setLeader(Chatter leader) {
        this.leader = leader;
    }

    public List<Chatter> getUsers() {
        // Returns the held list itself, not a copy, so a caller's changes to it show up in this
        // structure.
        return users;
    }

    public void setUsers(List<Chatter> users) {
        this.users = users;
    }

    public List<Department> getSubDepartments() {
        return subDepartments;
    }

    public void setSubDepartments(List<Department> subDepartments) {
        this.subDepartments = subDepartments;
    }
}
